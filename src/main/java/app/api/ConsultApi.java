package app.api;

import com.ixrelin.zwear.cloudconsulting.apis.models.ConsultInfo;

import java.util.List;
import java.util.Map;

import app.network.ApiResponse;
import app.network.model.ConsultationRecord;
import app.network.model.ConsultationRequest;
import entity.ChatHistoryRequest;
import entity.ChatRecord;
import entity.ConsultRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 云咨询接口 (Retrofit). Paths are on the same /api/cloudConsult/ service as the app's consult
 * requests in app/request; ApiClient adds the session token.
 */
public interface ConsultApi {

    /**
     * 会话中是否有未完成的咨询: data is {"incompleteConsultStatus": n}.
     */
    @GET("/api/cloudConsult/queryIncompleteConsultStatus")
    Call<ApiResponse<Map<String, Integer>>> getConsultStatus(@Query("conversationID") String conversationID);

    /**
     * 会话中当前咨询的病情信息
     */
    @GET("/api/cloudConsult/queryConsultInfo")
    Call<ApiResponse<ConsultInfo>> getConsultInfo(@Query("conversationID") String conversationID);

    /**
     * 结束咨询
     */
    @POST("/api/cloudConsult/closeConsult")
    Call<ApiResponse<String>> closeConsult(@Body ConsultRequest request);

    /**
     * 提交医生建议
     */
    @POST("/api/cloudConsult/submitConsult")
    Call<ApiResponse<String>> submitConsult(@Body ConsultRequest request);

    /**
     * 咨询对话记录
     */
    @POST("/api/cloudConsult/queryConsultHistoryMessage")
    Call<ApiResponse<List<ChatRecord>>> getChatHistory(@Body ChatHistoryRequest request);

    /**
     * 历史咨询
     */
    @POST("/api/cloudConsult/queryHistoryConsult")
    Call<ApiResponse<List<ConsultationRecord>>> getConsultations(@Body ConsultationRequest request);
}
