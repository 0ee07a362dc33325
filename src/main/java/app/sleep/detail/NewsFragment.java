/*
 * Shows news entries stored in a local database and keeps them current from the server. Five
 * health types (blood sugar 4, blood pressure 5, weight 19, uric acid 20, temperature 25) are each
 * fetched by requestHealthNews, turned into one line of text by buildHealthMessage and saved as a
 * News row whose id is the type number. The latest system notice is saved under id 12. Each saved
 * row goes through receiveNews, which updates the matching item in place or reloads the list from
 * the database. loadAllNews runs on every resume and refresh, a posted Event of type 999 reloads
 * one health type, and tapping an item marks it read and opens a screen chosen by its id.
 */
package app.sleep.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.ConsultListActivity;
import com.melvitro.myfamily.activity.DeviceSosActivity;
import com.melvitro.myfamily.activity.NewsHealthDataActivity;
import com.melvitro.myfamily.activity.SystemNewsActivity;
import com.melvitro.myfamily.function.lifeService.LifeServiceListDoingActivity;
import com.melvitro.myfamily.function.medicalService.MedicalServiceListDoingActivity;
import com.melvitro.myfamily.function.medicalService.MedicalServiceListFinishedActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Event;
import com.melvitro.myfamily.model.NewHealthData;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.SystemNews;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.NewsViewHolder;
import app.request.BaseRequest;
import app.request.DataListRequest;
import app.request.NoticeListRequest;
import ui.base.BaseFragment;
import app.util.AppHelper;
import app.util.DbHelper;
import app.util.HealthLevel;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息列表
 */
@ContentView(R.layout.fragment_news)
public class NewsFragment extends BaseFragment
        implements RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;

    /**
     * Created in initData, so initViews and every loader depend on initData having run first.
     */
    private RecyclerArrayAdapter<News> adapter;

    private void requestHealthNews(final int type) {
        // Requests data for one health type; only the first element of the returned data array is
        // used.
        BaseRequest request = new DataListRequest(type, "1,2", 0, 1, 0);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = json.getJSONArray("data");
                    List<NewHealthData> healthDataList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<NewHealthData>>() {
                    }.getType());
                    // An empty or missing list saves nothing, so the stored row for that type
                    // stays unchanged.
                    if (null != healthDataList && healthDataList.size() > 0) {
                        saveHealthNews(type, healthDataList.get(0));
                    }
                } catch (JSONException e) {
                    // Response text that is not JSON, or lacks a "data" array, is only logged, and
                    // nothing is saved.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
            }
        });
        request.execute();
    }

    private void saveHealthNews(int type, NewHealthData healthData) {
        // The stored row with the same id is read first so that its read flag can be carried over.
        News oldNews = DbHelper.getInstance().findNewsById(type);
        News news = new News();
        news.setImei(healthData.getImei());
        news.setAccount(UserSession.getCurrentUser());
        news.setTime(healthData.getStartAt());
        // The id is the health type, so a later reading of the same type gets the same id and
        // findNewsById(type) finds it.
        news.setId(type);
        news.setContent(buildHealthMessage(type, healthData));
        // When the new row equals the stored one by News.equals, the stored read flag is copied.
        // Otherwise the row keeps whatever read flag new News() gives it.
        if (news.equals(oldNews)) {
            news.setReaded(oldNews.isReaded());
        }
        DbHelper.getInstance().replaceRecord(news);
        // The list is updated directly through receiveNews, the same method that handles posted
        // News events.
        receiveNews(news);
    }

    /**
     * Builds the text for one health type: the device name, what was tested, a level word and the
     * value with its unit. State "2" picks the low wording and "1" the high one; any other state,
     * including null or empty, gives the normal wording. For temperature and blood pressure,
     * HealthLevel supplies the level word instead. For example, type 4 with state "1" and avg 5.6
     * gives the device name, the blood sugar line and "5.6 mmol/L" on the high wording. A type
     * outside the five cases returns the empty string.
     */
    private String buildHealthMessage(int type, NewHealthData healthData) {
        double avg = healthData.getAvg();
        String msg = "";
        String deviceName = AppHelper.getDeviceName(healthData.getImei());
        switch (type) {
            case 25:
                msg = String.format("%s测试了体温\n%s:%s ℃", deviceName, HealthLevel.getTemperatureLevel("L2", healthData.getState()), avg);
                break;
            case 4:
                if (ObjectUtils.isNotEmpty(healthData.getState()) && healthData.getState().equals("2")) {
                    msg = String.format("%s测试了血糖\n血糖偏低:%s mmol/L", deviceName, avg);
                } else if (ObjectUtils.isNotEmpty(healthData.getState()) && healthData.getState().equals("1")) {
                    msg = String.format("%s测试了血糖\n血糖偏高:%s mmol/L", deviceName, avg);
                } else {
                    msg = String.format("%s测试了血糖\n血糖正常:%s mmol/L", deviceName, avg);
                }
                break;
            case 5:
                // Blood pressure shows max and min cut to whole numbers by the int cast, so 128.7
                // becomes 128, printed as ↑max↓min.
                int max = (int) healthData.getMax();
                int min = (int) healthData.getMin();
                msg = String.format("%s测试了血压\n%s:↑%d↓%d mmHg", deviceName,
                        HealthLevel.getBloodPressureLevel("L2", healthData.getState(), healthData.getBloodPressCheckType()),  max, min);
                break;
            case 19:
                if (ObjectUtils.isNotEmpty(healthData.getState()) && healthData.getState().equals("2")) {
                    msg = String.format("%s测试了体重\n体重偏瘦:%s kg", deviceName, avg);
                } else if (ObjectUtils.isNotEmpty(healthData.getState()) && healthData.getState().equals("1")) {
                    msg = String.format("%s测试了体重\n体重偏重:%s kg", deviceName, avg);
                } else {
                    msg = String.format("%s测试了体重\n体重标准:%s kg", deviceName, avg);
                }
                break;
            case 20:
                if (ObjectUtils.isNotEmpty(healthData.getState()) && healthData.getState().equals("2")) {
                    msg = String.format("%s测试了尿酸\n尿酸偏低:%s μmol/L", deviceName, avg);
                } else if (ObjectUtils.isNotEmpty(healthData.getState()) && healthData.getState().equals("1")) {
                    msg = String.format("%s测试了尿酸\n尿酸偏高:%s μmol/L", deviceName, avg);
                } else {
                    msg = String.format("%s测试了尿酸\n尿酸正常:%s μmol/L", deviceName, avg);
                }
                break;
        }
        return msg;
    }

    /**
     * Both loads only start asynchronous requests, so this returns before any row has been saved.
     */
    private void loadAllNews() {
        loadHealthNews();

        loadSystemNews();
    }

    private void loadBloodSugar() {
        requestHealthNews(4);
    }

    private void loadBloodPressure() {
        requestHealthNews(5);
    }

    private void loadTemperature() {
        requestHealthNews(25);
    }

    /**
     * Fires five independent requests. Their callbacks may finish in any order, and each one
     * writes its own id.
     */
    private void loadHealthNews() {
        loadBloodSugar();
        loadBloodPressure();
        loadWeight();
        loadUricAcid();
        loadTemperature();
    }

    private void loadUricAcid() {
        requestHealthNews(20);
    }

    private void loadWeight() {
        requestHealthNews(19);
    }

    /**
     * Fetches notices and turns the first one into the system-news row with the fixed id 12, which
     * onItemClick maps to SystemNewsActivity.
     */
    private void loadSystemNews() {
        BaseRequest request = new NoticeListRequest(0, 1);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray jsonArray = json.getJSONArray("data");
                        List<SystemNews> systemNewsList = new Gson()
                                .fromJson(jsonArray.toString(), new TypeToken<ArrayList<SystemNews>>() {
                                }.getType());
                        // An empty notice list leaves the stored id-12 row as it was.
                        if (systemNewsList.size() > 0) {
                            News news = new News();
                            news.setId(12);
                            news.setAccount(UserSession.getCurrentUser());
                            // The imei field is given the current user value, because a notice has
                            // no device.
                            news.setImei(UserSession.getCurrentUser());
                            news.setContent(systemNewsList.get(0).getTextContent());
                            // An empty text body falls back to the notice title.
                            if (systemNewsList.get(0).getTextContent().equals("")) {
                                news.setContent(systemNewsList.get(0).getTextTitle());
                            }
                            news.setTime(systemNewsList.get(0).getUpdateAt());
                            News oldNews = DbHelper.getInstance().findNewsById(12);
                            // The read flag carries over as in saveHealthNews, so an unchanged
                            // notice stays read.
                            if (news.equals(oldNews)) {
                                news.setReaded(oldNews.isReaded());
                            }
                            DbHelper.getInstance().replaceRecord(news);
                            receiveNews(news);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
            }
        });
        request.execute();
    }

    public static NewsFragment newInstance() {
        Bundle bundle = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Shows the stored rows at once, before any request has returned. This relies on initData
        // having created the adapter.
        adapter.addAll(DbHelper.getInstance().findAllNews());
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitle(R.string.news);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setDividerColor(getResources().getColor(R.color.darkGray));
        adapter = new RecyclerArrayAdapter<News>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new NewsViewHolder(parent, R.layout.news_item_layout);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Sets the footer views for more and no-more; onLoadMore is the callback.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        LogUtils.d("position:" + position);
        News news = adapter.getAllData().get(position);
        // The item is marked read and written back before the target screen opens, and the whole
        // list is redrawn to show the new flag.
        news.setReaded(true);
        DbHelper.getInstance().replaceRecord(news);
        adapter.notifyDataSetChanged();
        // The id picks the target. Ids 9 and 10 open the SOS screen with type "1010" or "9000".
        // The health ids pass the same number as "type" to the health data screen, and 6 also
        // passes the imei. Ids 12, 21, 22, 23 and 24 open their own list screens. Any other id
        // only marks the row read.
        if (news.getId() == 9) {
            Intent intent = new Intent(getActivity(), DeviceSosActivity.class);
            intent.putExtra("type", "1010");
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 10) {
            Intent intent = new Intent(getActivity(), DeviceSosActivity.class);
            intent.putExtra("type", "9000");
            ActivityUtils.startActivity(intent);
        } else
         if (news.getId() == 2) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("type", 2);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 3) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("type", 3);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 4) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("type", 4);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 5) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("type", 5);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 19) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("type", 19);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 20) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("type", 20);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 25) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("type", 25);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 6) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("imei", news.getImei());
            intent.putExtra("type", 6);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 1) {
            Intent intent = new Intent(getActivity(), NewsHealthDataActivity.class);
            intent.putExtra("type", 1);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 12) {
            Intent intent = new Intent(getActivity(), SystemNewsActivity.class);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 21) {
            Intent intent = new Intent(getActivity(), ConsultListActivity.class);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 23) {
            Intent intent = new Intent(getActivity(), MedicalServiceListFinishedActivity.class);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 22) {
            Intent intent = new Intent(getActivity(), MedicalServiceListDoingActivity.class);
            ActivityUtils.startActivity(intent);
        } else if (news.getId() == 24) {
            Intent intent = new Intent(getActivity(), LifeServiceListDoingActivity.class);
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        adapter.add(null);
    }

    @Override
    public void onRefresh() {
        // Clears the list, starts all the requests and refills at once from the database. Rows
        // saved when responses arrive later come in through receiveNews.
        adapter.clear();
        loadAllNews();
        adapter.addAll(DbHelper.getInstance().findAllNews());
    }

    @Override
    public void onResume() {
        // Runs on every resume, before super.onResume, so each return to this screen sends six
        // requests again.
        loadAllNews();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(Event event) {
        // Only events of type 999 act, and data codes not listed below do nothing.
        if (event.getType() == 999) {
            // reload the kind of health news named by the event data
            switch (event.getData()) {
                case "1008":
                    loadTemperature();
                    break;
                case "1002":
                    loadBloodPressure();
                    break;
                case "1001":
                    loadBloodSugar();
                    break;
                case "1006":
                    loadUricAcid();
                    break;
                case "1005":
                    loadWeight();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {
        // Swaps in the item with the same id in place. If no item matches, the whole list is
        // reloaded from the database. For the save paths, which write the row before calling here,
        // that reload brings the new row in; for example, the first blood-pressure reading (id 5)
        // appears this way.
        for (int i = 0; i < adapter.getAllData().size(); i++) {
            if (adapter.getAllData().get(i).getId() == news.getId()) {
                adapter.update(news, i);
                return;
            }
        }
        adapter.clear();
        adapter.addAll(DbHelper.getInstance().findAllNews());
    }
}
