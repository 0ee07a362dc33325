/*
 * Lists the consultation records of the chat user given to setUserInfo and opens their chat or
 * images. Each onStart sends a request with the user's ID, converts every returned
 * ConsultationRecord into a ConsultingHistoryItem and replaces the adapter's list, which redraws
 * the rows. setUserInfo must be called before the fragment starts, because the request reads the
 * user ID, and initView in onActivityCreated builds the adapter before onStart so the response
 * always has one to fill. Tapping a row's chat button opens the chat screen for that
 * consultation's ID, carried in the button's tag.
 */
package app.consulting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ixrelin.zwear.cloudconsulting.R;
import com.ixrelin.zwear.cloudconsulting.contact.ConsultingChatMessageActivity;
import com.melvitro.myfamily.function.image.ImageViewActivity;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import app.api.ConsultApi;
import app.common.AppContext;
import retrofit2.Call;
import app.http.Callback2;
import app.image.ImageAdapter;
import app.network.ApiClient;
import app.network.ApiResponse;
import app.network.model.ConsultationRecord;
import app.network.model.ConsultationRequest;
import chat.model.ConsultingHistoryItem;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ConsultingHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ConsultingHistoryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = ConsultingHistoryFragment.class.getSimpleName();

    /**
     * Must be set through setUserInfo before onStart, where its user ID is read without a null
     * check.
     */
    V2TIMUserFullInfo userInfo;

    private RecyclerView recyclerView;
    HistoryAdapter adapter;
    /**
     * Starts empty so the adapter has a list before any response; showConsultations replaces it
     * with a new list each time.
     */
    List<ConsultingHistoryItem> consultations = new ArrayList<>();

    /**
     * Records that are not health service show the doctor's name and a title joining hospital,
     * department and title with " | "; health-service records use a fixed department name and the
     * record title alone. Images come from the comma-separated string, so "a.jpg,b.jpg" gives two
     * entries and an empty string gives one empty entry; the description joins patient info and
     * description with one space.
     */
    private ConsultingHistoryItem convertToItem(ConsultationRecord record){
        ConsultingHistoryItem item = new ConsultingHistoryItem();
        if (!record.isHealthService()) {
            item.setImages(Arrays.asList(record.getImages().split(",")));
            LogUtils.dTag(TAG, "model1:" + item);
            item.setName(record.getDoctorName());
            item.setTitle(String.format("%s | %s | %s", record.getHospital(), record.getDepartment(), record.getTitle()));
        }else {
            item.setName("健康服务部");
            item.setTitle(record.getTitle());
        }
        item.setImages(Arrays.asList(record.getImages().split(",")));
        LogUtils.dTag(TAG, "model1:" + item);
        item.setChiefComplaint(record.getChiefComplaint());
        item.setCreateDateTime(record.getCreateTime());
        item.setDescription(record.getPatientInfo() + " " + record.getDescription());
        item.setConsultingId(record.getId());
        item.setSuggest(record.getSuggest());
        return item;
    }


    private void loadConsultations(V2TIMUserFullInfo userInfo){
        // enqueue runs the request in the background and reports back through the callback; only
        // the user ID comes from this fragment.
        ApiClient.getInstance().create(ConsultApi.class)
                .getConsultations(new ConsultationRequest("", 0, 100, userInfo.getUserID()))
                .enqueue(new Callback2<ApiResponse<List<ConsultationRecord>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<List<ConsultationRecord>>> call, Response<ApiResponse<List<ConsultationRecord>>> response) {
                        LogUtils.dTag(TAG, response.body());
                        // A missing body or data list leaves the rows as they are.
                        if (response.body() == null || response.body().getData() == null) {
                            return;
                        }
                        showConsultations(response.body().getData());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<List<ConsultationRecord>>> call, Throwable t) {
                        // Failures are only logged, so the previous rows stay on screen.
                        LogUtils.dTag(TAG, t.getMessage());

                    }
                });
    }

    public ConsultingHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ConsultingHistoryFragment.
     */
    public static ConsultingHistoryFragment newInstance(String param1, String param2) {
        ConsultingHistoryFragment fragment = new ConsultingHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts in server order and gives the new list to the adapter, which calls
     * notifyDataSetChanged; the field and the adapter then share that list.
     */
    private void showConsultations(List<ConsultationRecord> records){
        consultations = new ArrayList<>();
        for (ConsultationRecord record :
                records) {
            consultations.add(convertToItem(record));
        }
        adapter.setItems(consultations);
    }

    private void initView(){
        // getView is non-null here because onCreateView has already returned the inflated layout.
        recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryAdapter(getContext(), consultations,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The chat button's tag holds the consulting ID set in bind; String.valueOf turns
                // a null tag into the text "null".
                Intent intent = new Intent(AppContext.getAppContext(), ConsultingChatMessageActivity.class);
                intent.putExtra(ConsultingChatMessageActivity.CONSULTING_ID_KEY, String.valueOf(v.getTag()));
                getActivity().startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public void setUserInfo(V2TIMUserFullInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, before onStart triggers the request, so showConsultations always finds an
        // adapter.
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_consulting_history, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the chat or image screen reloads the list.
        loadConsultations(userInfo);
    }


    /**
     * Static, but its holder class is inner so each holder can use the adapter's context.
     */
    static class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        Context context;
        View.OnClickListener listener;

        List<ConsultingHistoryItem> items;

        class HistoryViewHolder extends RecyclerView.ViewHolder {
            ImageAdapter imageAdapter;
            public RecyclerView imageList;
            public Button chatButton;
            public TextView dateTimeText;
            public TextView complaintText;
            public TextView descriptionText;
            public TextView suggestText;
            public TextView userNameText;
            public TextView userInfoText;
            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                imageList = itemView.findViewById(R.id.image_views);
                chatButton = itemView.findViewById(R.id.toChatMsgBtn);
                dateTimeText = itemView.findViewById(R.id.date_time_tv);
                complaintText = itemView.findViewById(R.id.chief_complaint);
                descriptionText = itemView.findViewById(R.id.description);
                suggestText = itemView.findViewById(R.id.suggest);
                userNameText = itemView.findViewById(R.id.user_name_tv);
                userInfoText = itemView.findViewById(R.id.user_info_tv);
            }

            /**
             * Each bind creates a new horizontal layout manager and image adapter for the row's
             * image list, so a reused holder drops the previous item's images. The button tag and
             * listener are set together because the listener reads the ID from the tag.
             */
            public void bind(ConsultingHistoryItem model, View.OnClickListener listener){

                imageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                imageAdapter = new ImageAdapter(context, model.getImages(), new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The clicked view's tag is read as an Integer index into the image
                        // adapter's URLs; the viewer gets that URL as "image" with "event" set to
                        // 0.
                        String image = imageAdapter.getImageUrl((Integer) v.getTag());
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("image", image);
                        intent.putExtra("event", 0);
                        context.startActivity(intent);
                    }
                });
                imageList.setAdapter(imageAdapter);

                chatButton.setOnClickListener(listener);
                chatButton.setTag(model.getConsultingId());
                dateTimeText.setText(model.getCreateDateTime());
                complaintText.setText(model.getChiefComplaint());
                descriptionText.setText(model.getDescription());
                suggestText.setText(model.getSuggest());
                userInfoText.setText(model.getTitle());
                userNameText.setText(model.getName());
            }
        }

        /**
         * Keeps the given list itself, so the fragment's initial consultations list is the one
         * shown until setItems.
         */
        public HistoryAdapter(Context context, List<ConsultingHistoryItem> items, View.OnClickListener listener) {
            this.context = context;
            this.items = items;
            this.listener =  listener;
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            ConsultingHistoryItem item = items.get(position);
            LogUtils.dTag(TAG, "model:" + item);
            holder.bind(item, listener);
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the adapter's context rather than the parent's, unattached so
            // RecyclerView can add it.
            View v = LayoutInflater.from(context).inflate(R.layout.consulting_history_item, parent, false);
            return new HistoryViewHolder(v);
        }

        /**
         * Replaces the list reference rather than copying, then redraws every row.
         */
        public void setItems(List<ConsultingHistoryItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }
    }
}
