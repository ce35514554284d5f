/*
 * Opening the screen builds the option label lists and renders the default LivingInfo, then
 * requests the stored values. A live or cached reply goes through setData, which replaces
 * livingInfo, sets hasData and renders again. Row taps open picker dialogs that update both the
 * label and livingInfo and set hasData. The overridden finish posts a save when hasData is set.
 */
package com.drasara.ys20.app.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.dialog.DrinkDialog;
import com.drasara.ys20.dialog.SmokDialog;
import com.drasara.ys20.entity.LivingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits smoking, drinking, diet and job type. Loads from the server on open and saves livingInfo
 * when the screen finishes, once it was loaded or edited.
 */
public class LivingInfoActivity extends BaseActivity implements View.OnClickListener, NetResponseImpl {

    /**
     * Request codes checked in onActivityResult to decide which row's label receives the returned
     * "obj" text.
     */
    public static int requestSomke = 101, requestDrink = 102, requestFood = 103, requestWork = 104;
    private TextView smokeText, drinkText, foodText, workText;
    /**
     * Label order matters: a stored code is used as an index after subtracting one, so code 1
     * shows the first entry, code 2 the second, and so on.
     */
    List<String> listDrink = new ArrayList<>();
    List<String> listFood = new ArrayList<>();
    List<String> listWork = new ArrayList<>();
    /**
     * Starts from a default object so the screen can render before the request returns.
     */
    LivingInfo livingInfo = new LivingInfo();
    /**
     * Stays false until a fetch succeeds or a dialog changes a value; while false, finish skips
     * the save so defaults never overwrite server data.
     */
    private boolean hasData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livinginfo_activity);
        initView();
        init();
        setTitle(R.drawable.return_icon, -1, R.string.shxg, -1, -1, -1, -1, -1);
        // Renders the default object first. If a code is 0 or out of range, the list lookup throws
        // and initData's catch absorbs it.
        initData();
        request();
    }

    private void initView() {
        smokeText = (TextView) findViewById(R.id.nameText);
        drinkText = (TextView) findViewById(R.id.sexText);
        foodText = (TextView) findViewById(R.id.birthText);
        workText = (TextView) findViewById(R.id.heightText);
    }

    private void init() {
        listDrink.add(getString(R.string.meitian));
        listDrink.add(getString(R.string.jingchang));
        listDrink.add(getString(R.string.ouer));
        listDrink.add(getString(R.string.congbu));

        listFood.add(getString(R.string.shiyan));
        listFood.add(getString(R.string.shiyou));
        listFood.add(getString(R.string.sushi));
        listFood.add(getString(R.string.xts));
        listFood.add(getString(R.string.qdjh));

        listWork.add(getString(R.string.jiuzuo));
        listWork.add(getString(R.string.jiuzhan));
        listWork.add(getString(R.string.ztlgz));
        listWork.add(getString(R.string.qita_living));
    }

    /**
     * With caching on, a stored reply may come through setDataCatch, which forwards to setData, so
     * the screen can fill in before the network answers.
     */
    private void request() {
        new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_GET_LIVINGINFO)
                .setCla(LivingInfo.class).setCatch(true).setNetResponseImpl(this).build().request();
    }

    private void save() {
        HashMap<String, String> map = new HashMap<>();
        // Each int is turned into a string with + "" because the request parameters are a String
        // map.
        map.put("isDrink", livingInfo.getIsDrink() + "");
        map.put("isSmoke", livingInfo.getIsSmoke() + "");
        map.put("diet", livingInfo.getDiet() + "");
        map.put("jobType", livingInfo.getJobType() + "");

        new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_SAVE_LIVINGINFO)
                .setParment(map).setCla(LivingInfo.class).setNetResponseImpl(this).build().request();

    }

    @Override
    public void setData(ResultData response) {
        // The save reply reaches this method too, but its branch is empty, so save results are
        // neither shown nor checked.
        if (response.getUrl().equals(Constants.UrlPost.URL_GET_LIVINGINFO)) {
            if (response.getRecode() == 1) {
                livingInfo = (LivingInfo) response.getResult();
                hasData = true;
                initData();
            } else if (response.getRecode() == 0) {
            }
        } else if (response.getUrl().equals(Constants.UrlPost.URL_SAVE_LIVINGINFO)) {

        }
    }

    @Override
    public void setDataCatch(ResultData response) {
        setData(response);
    }

    private void initData() {
        try {
            // A smoke value of 0 shows R.string.fou; any other value shows R.string.shi.
            smokeText.setText(livingInfo.getIsSmoke() == 0 ? R.string.fou : R.string.shi);
            // For example, isDrink 2 gives listDrink.get(1), the R.string.jingchang label; isDrink
            // 0 gives get(-1), which throws.
            drinkText.setText(listDrink.get(livingInfo.getIsDrink() - 1));
            workText.setText(listWork.get(livingInfo.getJobType() - 1));
            foodText.setText(listFood.get(livingInfo.getDiet() - 1));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // Every exit through finish shows a toast before closing and saves once data was loaded or
        // edited, without waiting for the save result.
        if (hasData) save();
        showText(R.string.zzbc);
        super.finish();
    }

    @Override
    protected void onRightBtnOnClick(View v) {
        super.onRightBtnOnClick(v);
        // Runs the base handling first, then opens Main2Activity on top of this screen without
        // finishing it.
        startActivity(new Intent(mContext,Main2Activity.class));
    }

    @Override
    public void onClick(View v) {
        // The row ids name, sex, birthday and height open the pickers for smoking, drinking, diet
        // and job type.
        switch (v.getId()) {
            case R.id.name:
                // The current smoke value is passed in so the dialog can show it as preselected;
                // the callback gets the chosen int.
                new SmokDialog(mContext, new SmokDialog.OnCompleListener() {
                    @Override
                    public void onComple(int smoke) {
                        smokeText.setText(getString(smoke == 0 ? R.string.fou : R.string.shi));
                        livingInfo.setIsSmoke(smoke);
                        hasData = true;

                    }
                }, livingInfo.getIsSmoke()).show();

                break;
            case R.id.sex:
                // DrinkDialog works as a generic list picker for drink, diet and job. Each call
                // passes the option list and the label for the current code, and the callback gets
                // the chosen position and label.
                new DrinkDialog(mContext, new DrinkDialog.OnCompleListener() {
                    @Override
                    public void onComple(int select, String name) {
                        drinkText.setText(name);
                        livingInfo.setIsDrink(select - 1);
                        hasData = true;
                    }
                }, listDrink, listDrink.get(livingInfo.getIsDrink() - 1)).show();
                break;
            case R.id.birthday:
                new DrinkDialog(mContext, new DrinkDialog.OnCompleListener() {
                    @Override
                    public void onComple(int select, String name) {
                        foodText.setText(name);
                        livingInfo.setDiet(select - 1);
                        hasData = true;
                    }
                }, listFood, listFood.get(livingInfo.getDiet() - 1)).show();
                break;
            case R.id.height:
                new DrinkDialog(mContext, new DrinkDialog.OnCompleListener() {
                    @Override
                    public void onComple(int select, String name) {
                        workText.setText(name);
                        livingInfo.setJobType(select - 1);
                        hasData = true;
                    }
                }, listWork, listWork.get(livingInfo.getJobType() - 1)).show();
                break;
        }
    }

    /**
     * Results from started activities only change the row label; livingInfo and hasData stay
     * untouched, so these choices are not included in the save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestSomke && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("obj");
            smokeText.setText(name);
        } else if (requestCode == requestDrink && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("obj");
            drinkText.setText(name);
        } else if (requestCode == requestFood && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("obj");
            foodText.setText(name);
        } else if (requestCode == requestWork && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("obj");
            workText.setText(name);
        }

    }
}
