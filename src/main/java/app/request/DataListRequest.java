/*
 * Builds paged GET list queries for one health-data category chosen by dataType, and parses the
 * response for that same category. Each constructor maps dataType to an endpoint (heart, data v2,
 * loc or sports) and, for categories served by the data v2 endpoint, to a dataId parameter. The
 * constructors differ in which categories they route and which extra parameters (state, type,
 * size) they add. The stored dataType is the only state parseResponse reads, so a response should
 * be parsed by the same instance that built its request.
 */
package app.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvitro.myfamily.model.Gps;
import com.melvitro.myfamily.model.HeartRate;
import com.melvitro.myfamily.model.Sport;
import com.melvitro.myfamily.model.UserDevice;

import java.util.ArrayList;

import app.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

/**
 * 按类型查询数据列表请求
 */
public class DataListRequest extends BaseRequest {
    /**
     * 1:运动记录 2、3:心率 4:血糖 5:血压 6:GPS 19:体重 20、25:尿酸
     */
    private int dataType;


    /**
     * Sends the caller's page with a fixed page size of 10 and no device filter. For example,
     * dataType 20 routes to /api/data/v2/all with dataId=1006, page and size=10.
     */
    public DataListRequest(int dataType, int page) {
        this.dataType = dataType;
        setMethod(HttpMethod.GET);
        // Types 2 and 3 share the heart endpoint. A dataType outside the listed values matches no
        // branch, so no URI and no dataId are set here and only page and size are added.
        if (dataType == 2 || dataType == 3) {
            // 心率记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/heart/") + "all");
        } else if (dataType == 19||dataType == 4 || dataType == 5 || dataType == 20 || dataType == 25) {
            //血糖血压等通用
            params.setUri(AppHelper.toAbsoluteUrl("/api/data/") + "v2/all");
        } else if (dataType == 6) {
            // GPS记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/loc/") + "all");
            // 排序规则
            params.addQueryStringParameter("sort", "createAt,DESC");
        } else if (dataType == 1) {
            // 运动记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/sports/") + "all");
        }
        // 数据类型
        if (dataType == 5) {
            // Only categories on the data v2 endpoint carry a dataId; heart, GPS and sports
            // requests are told apart by their path alone.
            params.addQueryStringParameter("dataId", "1002");
        } else if (dataType == 4) {
            params.addQueryStringParameter("dataId", "1001");
        } else if (dataType == 19) {
            params.addQueryStringParameter("dataId", "1005");
        } else if (dataType == 20) {
            params.addQueryStringParameter("dataId", "1006");
        } else if (dataType == 25) {
            params.addQueryStringParameter("dataId", "1008");
        }
        // 页码
        params.addQueryStringParameter("page", String.valueOf(page));
        // 条数
        params.addQueryStringParameter("size", "10");
    }

    /**
     * Reads the top-level data array, turns it back into a string and lets Gson decode it into a
     * list whose element type is chosen by the stored dataType. Returns null when the JSON is
     * malformed or has no data array, and also when dataType matches none of the branches, so
     * callers must check for null before using the list.
     */
    public ArrayList<?> parseResponse(String resultJson) {
        try {
            JSONObject obj = new JSONObject(resultJson);
            // getJSONArray throws JSONException when data is missing or is not an array, and that
            // ends in the null return below.
            JSONArray dataArray = obj.getJSONArray("data");
            String data = dataArray.toString();
            // Types 2 and 3 both decode as HeartRate, just as the constructors send both to the
            // heart endpoint.
            if (dataType == 2 || dataType == 3) {
                    //心率
                Gson gson = new Gson();
                ArrayList<HeartRate> datas = gson.fromJson(data, new TypeToken<ArrayList<HeartRate>>() {
                }.getType());
                return datas;
            } else if (dataType == 4) {
                //血糖
                Gson gson = new Gson();
                ArrayList<UserDevice.BloodSugarsBean> datas = gson.fromJson(data, new TypeToken<ArrayList<UserDevice.BloodSugarsBean>>() {
                }.getType());
                return datas;
            } else if (dataType == 5) {
                //血压
                Gson gson = new Gson();
                ArrayList<UserDevice.BloodPressuresBean> datas = gson.fromJson(data, new TypeToken<ArrayList<UserDevice.BloodPressuresBean>>() {
                }.getType());
                return datas;
            } else if (dataType == 19) {
                //体重
                Gson gson = new Gson();
                ArrayList<UserDevice.WeightsBean> datas = gson.fromJson(data, new TypeToken<ArrayList<UserDevice.WeightsBean>>() {
                }.getType());
                return datas;
            }else if (dataType == 20) {
                //尿酸
                Gson gson = new Gson();
                ArrayList<UserDevice.UricAcidBean> datas = gson.fromJson(data, new TypeToken<ArrayList<UserDevice.UricAcidBean>>() {
                }.getType());
                return datas;
            }
            else if (dataType == 25) {
                //尿酸
                Gson gson = new Gson();
                // Types 20 and 25 decode to the same UricAcidBean element type; only the dataId
                // sent with the request tells them apart.
                ArrayList<UserDevice.UricAcidBean> datas = gson.fromJson(data, new TypeToken<ArrayList<UserDevice.UricAcidBean>>() {
                }.getType());
                return datas;
            } else if (dataType == 6) {
                //GPS
                Gson gson = new Gson();
                ArrayList<Gps> gps = gson.fromJson(data, new TypeToken<ArrayList<Gps>>() {
                }.getType());
                return gps;
            } else if (dataType == 1) {
                //运动记录
                Gson gson = new Gson();
                ArrayList<Sport> sports = gson.fromJson(data, new TypeToken<ArrayList<Sport>>() {
                }.getType());
                return sports;
            }
        } catch (JSONException e) {
            // Only JSONException is caught. A Gson decoding failure is an unchecked exception and
            // reaches the caller instead of producing null.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends the imei under the key state, next to page and size=10. This constructor routes only
     * types 4, 5 and 19 to the data v2 endpoint and adds a dataId only for them.
     */
    public DataListRequest(int dataType, int page, String imei) {
        this.dataType = dataType;
        setMethod(HttpMethod.GET);
        if (dataType == 2 || dataType == 3) {
            // 心率记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/heart/") + "all");
        } else if (dataType == 19||dataType == 4 || dataType == 5) {
            //血糖 血压
            params.setUri(AppHelper.toAbsoluteUrl("/api/data/") + "v2/all");
        } else if (dataType == 6) {
            // GPS记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/loc/") + "all");
            // 排序规则
            params.addQueryStringParameter("sort", "createAt,DESC");
        } else if (dataType == 1) {
            // 运动记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/sports/") + "all");
        }
        // 数据类型
        if (dataType == 5) {
            params.addQueryStringParameter("dataId", "1002");
        } else if (dataType == 4) {
            params.addQueryStringParameter("dataId", "1001");
        }else if (dataType == 19) {
            params.addQueryStringParameter("dataId", "1005");
        }
        // 页码
        params.addQueryStringParameter("page", String.valueOf(page));
        // 条数
        params.addQueryStringParameter("size", "10");
        // imei号
        params.addQueryStringParameter("state", imei);
    }

    /**
     * Uses the same routing and dataId mapping as the two-argument constructor. It also adds the
     * imei under state and a type parameter that is always sent, even when it is 0.
     */
    public DataListRequest(int dataType, int page, String imei, int type) {
        this.dataType = dataType;
        setMethod(HttpMethod.GET);
        if (dataType == 2 || dataType == 3) {
            // 心率记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/heart/") + "all");
        } else if (dataType == 19||dataType == 4 || dataType == 5 ||dataType == 20 ||dataType == 25) {
            //血糖 血压
            params.setUri(AppHelper.toAbsoluteUrl("/api/data/") + "v2/all");
        } else if (dataType == 6) {
            // GPS记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/loc/") + "all");
            // 排序规则
            params.addQueryStringParameter("sort", "createAt,DESC");
        } else if (dataType == 1) {
            // 运动记录
            params.setUri(AppHelper.toAbsoluteUrl("/api/sports/") + "all");
        }
        // 数据类型
        if (dataType == 5) {
            params.addQueryStringParameter("dataId", "1002");
        } else if (dataType == 4) {
            params.addQueryStringParameter("dataId", "1001");
        }else if (dataType == 19) {
            params.addQueryStringParameter("dataId", "1005");
        }else if (dataType == 20) {
            params.addQueryStringParameter("dataId", "1006");
        }else if (dataType == 25) {
            params.addQueryStringParameter("dataId", "1008");
        }
        // 页码
        params.addQueryStringParameter("page", String.valueOf(page));
        // 条数
        params.addQueryStringParameter("size", "10");
        // imei号
        params.addQueryStringParameter("state", imei);
        // 类型
        params.addQueryStringParameter("type",String.valueOf(type));
    }

    /**
     * Lets the caller set the page size and sends type only when it is non-zero. It handles only
     * the five data v2 categories (4, 5, 19, 20, 25); any other dataType gets no URI and no dataId
     * from this constructor.
     */
    public DataListRequest(int dataType,String imei, int page, int size, int type) {
        this.dataType = dataType;
        setMethod(HttpMethod.GET);
        if (dataType == 4 || dataType == 5 || dataType == 19 ||dataType == 20 ||dataType == 25) {
            //血糖 血压
            params.setUri(AppHelper.toAbsoluteUrl("/api/data/") + "v2/all");
        }
        // 数据类型
        if (dataType == 4) {
            params.addQueryStringParameter("dataId", "1001");
        } else if (dataType == 5) {
            params.addQueryStringParameter("dataId", "1002");
        } else if (dataType == 19) {
            params.addQueryStringParameter("dataId", "1005");
        } else if (dataType == 20) {
            params.addQueryStringParameter("dataId", "1006");
        } else if (dataType == 25) {
            params.addQueryStringParameter("dataId", "1008");
        }
            // 页码
            params.addQueryStringParameter("page", String.valueOf(page));
            // 条数
            params.addQueryStringParameter("size", String.valueOf(size));
            // imei号
            params.addQueryStringParameter("state", imei);
            // 类型，为0时不传
            if (type != 0) {
                params.addQueryStringParameter("type", String.valueOf(type));
            }
    }

}
