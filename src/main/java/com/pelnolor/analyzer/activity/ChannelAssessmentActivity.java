/*
 * Shows how crowded each Wi-Fi channel is and suggests better ones. A list shows every channel of
 * one band with its star rating, and the header shows the connected network, its current channel
 * and rating, and recommended channels. onCreate finds the views and wires the 2.4/5 GHz toggle,
 * then initViews fills everything. showChannels and loadChannels build one item per channel from
 * ChannelUtils, rated by SignalScanner, and pass the list to the adapter. On back, an interstitial
 * is shown first if one has loaded, and the screen finishes when it closes.
 */
package com.pelnolor.analyzer.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.adsdk.log.AdLog;
import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.base.BaseBackActivity;
import com.pelnolor.analyzer.ads.InterstitialAdManager;
import com.pelnolor.analyzer.signalchannel.ChannelInfo;
import com.pelnolor.analyzer.signalchannel.ChannelUtils;
import com.pelnolor.analyzer.signalchannel.SignalScanner;
import com.pelnolor.analyzer.utils.AppUtils;
import com.pelnolor.analyzer.utils.NetworkUtils;
import com.pelnolor.analyzer.view.AssessmentStarsFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the toolbar's menu-click listener, registered in onCreate.
 */
public class ChannelAssessmentActivity extends BaseBackActivity implements Toolbar.OnMenuItemClickListener{
    private RecyclerView channelList;
    private TextView text2g;
    private TextView text5g;
    private TextView currentChannelText;
    private TextView connectedText;
    private AssessmentStarsFrameLayout connectedRate;
    private TextView recommendedChannels;
    private AssessmentAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_assessment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.channel_assess;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelList = findViewById(R.id.activity_assessment_list);
        text2g = findViewById(R.id.activity_assessment_2g);
        text5g = findViewById(R.id.activity_assessment_5g);
        currentChannelText = findViewById(R.id.activity_assessment_current_channel);
        connectedRate = findViewById(R.id.activity_assessment_connected_rate);
        recommendedChannels = findViewById(R.id.activity_assessment_recommend_channel);
        connectedText = findViewById(R.id.activity_assessment_connected);
        toolbar.setOnMenuItemClickListener(this);
        // The two band labels act as a toggle. Each one sets its own "choose" background, resets
        // the other one's background, and then refills the list for its band.
        text2g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text2g.setBackgroundResource(R.drawable.text_2g_bg_choose);
                text5g.setBackgroundResource(R.drawable.text_5g_bg);
                showChannels(ChannelInfo.Ranges.Channel_2G);
            }
        });
        text5g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text2g.setBackgroundResource(R.drawable.text_2g_bg);
                text5g.setBackgroundResource(R.drawable.text_5g_bg_choose);
                showChannels(ChannelInfo.Ranges.Channel_5G);
            }
        });
        // initViews creates the adapter, so any showChannels call before this point does nothing
        // because of its null check.
        initViews();
        // The ad is requested at creation so that onBackPressed may find it ready.
        InterstitialAdManager.getInstance().loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Unknown item ids return false, so the toolbar reports the click as not handled.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_wifi_list:
                AppUtils.openWifiList(this);
                break;
            case R.id.menu_no_ad:
                // Opens the store page of the package id given here.
                AppUtils.openMarketPage(this, "com.pelnolor.networkanalyzer.pro");
                break;
            default:
                handled = false;
        }
        return handled;
    }

    private void initViews(){
        final String suffix = NetworkUtils.getNetworkType(getApplicationContext());
        String networkName = NetworkUtils.getConnectedSsid(getApplicationContext());
        // The label is written as the SSID followed by the network type in parentheses. If the
        // SSID is empty, the label is left as it was.
        if(!TextUtils.isEmpty(networkName)){
            connectedText.setText(networkName + "(" + suffix + ")");
        }
        adapter = new AssessmentAdapter();
        channelList.setAdapter(adapter);
        channelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list always starts on 2.4 GHz. It is switched at the end of this method if the
        // current channel is on 5 GHz.
        showChannels(ChannelInfo.Ranges.Channel_2G);

        ChannelInfo currentChannel = SignalScanner.getInstance(this).getCurrentChannel();
        if(currentChannel != null){
            currentChannelText.setText(""+ currentChannel.channel);
        }
        connectedRate.setStar(SignalScanner.getInstance(this).getChannelStars(SignalScanner.getInstance(this).getCurrentChannel().channel));
        String recommended = "";
        List<ChannelItem> channelItems;
        // Recommendations are drawn only from the band the current channel belongs to.
        if(ChannelInfo.Ranges.Channel_2G.equals(SignalScanner.getInstance(this).getCurrentChannel().range)){
            channelItems = loadChannels(ChannelInfo.Ranges.Channel_2G);
        } else {
            channelItems = loadChannels(ChannelInfo.Ranges.Channel_5G);
        }
        int recommendedCount = 0;
        if(channelItems != null){
            for(ChannelItem item : channelItems){
                // Only channels rated 10 stars qualify, and at most 11 are taken. For example, if
                // channels 1, 6 and 11 score 10, the text becomes "1,6,11," and the trailing comma
                // is removed below.
                if(item.stars == 10 && recommendedCount<11) {
                    recommended = recommended + item.channel + ",";
                    recommendedCount++;
                }
            }
        }
        // Removes the final separator. If no channel qualified, the text stays empty.
        if(recommended.endsWith(",")){
            recommended = recommended.substring(0,recommended.length()-1);
        }
        recommendedChannels.setText(recommended);
        // performClick runs the 5 GHz listener, so the backgrounds and the list switch together.
        if(ChannelInfo.Ranges.Channel_5G.equals(SignalScanner.getInstance(this).getCurrentChannel().range)){
            text5g.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Without a loaded ad, the default back behaviour runs at once. With one, finish waits
        // until the ad closes, and any exception from finish is logged rather than thrown.
        if(InterstitialAdManager.getInstance().isAdLoaded()){
            InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    try {
                        finish();
                    } catch (Exception e){
                        AdLog.logErrorWithException("onInterstitialDismissed exception",e);
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the whole list for the given band. Nothing happens if the adapter does not exist
     * yet.
     */
    private void showChannels(ChannelInfo.Ranges range){
        List<ChannelItem> items = loadChannels(range);
        if(adapter != null){
            adapter.setItems(items);
        }
    }

    /**
     * Keeps the order of ChannelUtils' channel list and asks SignalScanner for each channel's
     * stars. The same method feeds both the list and the recommendation scan.
     */
    private List<ChannelItem> loadChannels(ChannelInfo.Ranges range){
        List<Integer> channels = null;
        if(ChannelInfo.Ranges.Channel_2G.equals(range)){
            channels = ChannelUtils.get2GChannels();
        } else if(ChannelInfo.Ranges.Channel_5G.equals(range)){
            channels = ChannelUtils.get5GChannels();
        }
        List<ChannelItem> items = new ArrayList<>();
        for(int i = 0;i<channels.size();i++){
            ChannelItem item = new ChannelItem();
            item.channel = channels.get(i);
            item.stars = SignalScanner.getInstance(this).getChannelStars(channels.get(i));
            items.add(item);
        }
        return items;
    }


    /**
     * Holds the caller's list by reference. setItems swaps it and redraws every row, and the count
     * is 0 until the first list arrives.
     */
    private class AssessmentAdapter extends RecyclerView.Adapter{
        private List<ChannelItem> items;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is used. Child views are
            // looked up again on every bind instead of being cached.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.assessment_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelItem item = items.get(position);
            ((TextView)holder.itemView.findViewById(R.id.assessment_list_item_channel)).setText(""+item.channel);
            ((AssessmentStarsFrameLayout)holder.itemView.findViewById(R.id.assessment_list_item_assess_stars)).setStar(item.stars);
        }

        public void setItems(List<ChannelItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Pairs a channel number with its star rating for one row.
     */
    private class ChannelItem{
        private int channel;
        private int stars;
    }
}
