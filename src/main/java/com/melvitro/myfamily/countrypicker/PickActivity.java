package com.melvitro.myfamily.countrypicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.view.TitleBar;

import country.CountryCode;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Country picker started for a result: lists the countries with their dialling codes, and a tap
 * returns RESULT_OK with the country's name in the "country" extra (CountryCode turns it back
 * into the country). Back returns RESULT_CANCELED.
 */
@ContentView(R.layout.activity_pick_country)
public class PickActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.list)
    private ListView listView;

    private List<CountryCode> countries;

    @Override
    protected void readIntentExtras(Bundle extras) {
    }

    @Override
    protected void initViews() {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.pick_country);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        countries = CountryCode.getAll();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("country", countries.get(position).name);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
