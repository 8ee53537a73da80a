/*
 * Shows a paged list of training classes in a RecyclerView inside PxActivity, and swaps it for a
 * placeholder image when it is empty. Three paths load data, and all of them go through getPxList:
 * a Pxevent sets the type and join-status filters and reloads page 1, the activity's
 * pull-to-refresh reloads page 1 with the current filters, and scrolling to the end fetches the
 * next page. getPxList posts ten rows per page and feeds the parsed list to PxItemAdapter.
 * currentPage, typeId and joinStatus are shared by these paths, so a filter event or a refresh
 * resets paging while a next-page load advances it.
 */
package com.example.module.trainclass.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.trainclass.Constants;
import com.example.module.trainclass.R;
import com.example.module.trainclass.activity.PxActivity;
import com.example.module.trainclass.adapter.PxItemAdapter;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.event.Pxevent;
import com.example.module.trainclass.event.Screenevent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class PxFragment   extends Fragment  {


    /**
     * Number of the last requested page, starting at 1. Filters and refresh reset it to 1, a
     * next-page request raises it first, and a failed next-page request lowers it again.
     */
    private int currentPage =1;
    /**
     * Kept across onCreateView calls, so the layout is inflated only once per fragment instance
     * and the same view tree is returned afterwards.
     */
    private View view;

    RecyclerView pxRv;
    ImageView noDataIv;

    PxItemAdapter pxItemAdapter;
    PxActivity pxActivity;
    int typeId;
    String joinStatus = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is reused when it already exists, but initViews still runs on every call, so
        // the RecyclerView gets a new adapter and layout manager each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_px, container, false);
        }

        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListrener uses pxActivity and pxRv, which initViews sets during onCreateView, so it
        // has to run after that callback.
        initListrener();
        // Registration here is paired with the unregister in onDestroyView, so events reach the
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A filter change starts a new listing. Paging goes back to 1, and the new type and status are
     * stored so later refreshes and next pages reuse them. No SwipeRefreshLayout is passed, so
     * there is nothing to stop.
     */
    @Subscribe
    public void onEventMainThread(Pxevent event){
        typeId = event.getTypeId();
        currentPage = 1;
        joinStatus = event.getStatus();
        getPxList(currentPage, joinStatus, typeId,null);
    }
    /**
     * Only events whose type is exactly "PxActivity" change the adapter's screen flag; events of
     * any other type are ignored.
     */
    @Subscribe
    public void onEventMainThread(Screenevent event){
        if (event.getType().equals("PxActivity")){
            pxItemAdapter.setIsShowScreen(event.isShow());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public void initViews(){
        noDataIv = view.findViewById(R.id.px_noDataIv);
        // The cast requires the host activity to be PxActivity; any other host throws
        // ClassCastException here.
        pxActivity = (PxActivity) getActivity();
        pxRv = view.findViewById(R.id.pxRv);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
          pxRv.setItemAnimator(new DefaultItemAnimator());
          pxRv.setLayoutManager(mLinearLayoutManager);
        pxItemAdapter = new PxItemAdapter(getActivity());
          pxRv.setAdapter(pxItemAdapter);
          // The footer starts as NO_LOAD_MORE, the same status set after every parsed response;
          // PULLUP_LOAD_MORE is set while a next page loads.
          pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
    }
    public void initListrener(){
        // The activity calls this on pull-to-refresh and passes its SwipeRefreshLayout, which
        // getPxList stops on success or failure. The position argument is not used.
        pxActivity.setPxRefresh(new PxActivity.PxRefreshListener() {
            @Override
            public void onPxRefresh(int position, SwipeRefreshLayout swipeRefreshLayout) {
                currentPage =1;

                getPxList(currentPage,joinStatus,typeId,swipeRefreshLayout);

            }
        });

        initLoadMoreListener();
    }
    private void initLoadMoreListener() {
        // onScrolled updates lastVisibleItem and lastDy, and onScrollStateChanged reads them when
        // scrolling stops, so the load decision uses the position and direction of the last scroll
        // frame.
        pxRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            int lastDy;

            // Example: with 11 adapter items and position 10 last visible, 10 + 1 == 11. A stop
            // after a final downward step of more than 5 pixels loads the next page; an upward or
            // tiny final step does not.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the last item is reached after scrolling down
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem) + 1 == pxItemAdapter.getItemCount() && lastDy > 5) {
                    pxItemAdapter.changeMoreStatus(PxItemAdapter.PULLUP_LOAD_MORE);

                    // The counter advances before the response arrives; a failed request gives
                    // it back.
                    currentPage++;
                    getPxList(currentPage, joinStatus, typeId,null);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
                // The cast holds because initViews set a LinearLayoutManager on this RecyclerView.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }


        });
    }
   /**
    * typeId is 0 and JoinStatus is "" until the first Pxevent arrives.
    */
   public void getPxList(int page, String JoinStatus, int TypeId, final SwipeRefreshLayout swipeRefreshLayout) {
        // Builds a POST with the user's sign in the ASPXAUTH header and with the filters, the page
        // and a fixed 10 rows as parameters. The response is handled in the callbacks below.
        String url = Constants.GET_TRAIN_CLASS;
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<>();
        // Numbers are sent as strings built by concatenation, so a typeId of 0 goes out as "0".
        stringMap.put("TypeId", "" + TypeId);
        stringMap.put("JoinStatus", JoinStatus);
        stringMap.put("Page", "" + page);
           stringMap.put("Rows", "10");

        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws Exception {
                        // The spinner is stopped before any parsing, so it clears even when the
                        // response is a 401 or fails to parse.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                            String result = info.getRetDetail();
                            JSONObject jsonObject = new JSONObject(result);
                            String type = jsonObject.optString("Type");
                            // A Type of "401" returns without touching the list, the footer status
                            // or the empty view.
                            if ("401".equals(type)) {
                                return;
                            }
                            // getJSONObject and getJSONArray throw JSONException when Data or List
                            // is missing, which leaves onSuccess before the adapter is updated.
                            JSONObject dataObject = jsonObject.getJSONObject("Data");

                            JSONArray jsonArray = dataObject.getJSONArray("List");
                            List<PxbInfo> pxbInfos = JsonUitl.stringToList(jsonArray.toString(), PxbInfo.class);
                            // Page 1 results go to AddHeaderItem and later pages go to
                            // AddFooterItem. For example, a refresh passes page 1, and the third
                            // successive scroll load passes page 4.
                            if (page == 1) {
                                pxItemAdapter.AddHeaderItem(pxbInfos);
                            } else {
                                pxItemAdapter.AddFooterItem(pxbInfos);
                                // An empty later page triggers the toast. If page 3 returns no
                                // rows, currentPage stays at 3 after this success, so the next
                                // scroll load asks for page 4.
                                if (pxbInfos.size( ) ==0){
                                    pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                    Toast.makeText(getActivity(), "数据已加载完毕", Toast.LENGTH_SHORT).show();
                                }
                            }
                            pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
  // The count passed is the adapter's item count less one. An adapter count of 1 hides the list
  // and shows the placeholder; a count of 5 shows the list.
  setEmptyNoData( pxRv ,noDataIv,pxItemAdapter.getItemCount()-1 );

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        Log.e("getPxList", info.getRetDetail());
                          // A failure stops the spinner; a failed next page gives its page back and
                          // ends the footer's loading.
                          if (swipeRefreshLayout != null) {
                              swipeRefreshLayout.setRefreshing(false);
                          }
                          if (page > 1) currentPage--;
                          pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                          setEmptyNoData( pxRv ,noDataIv,pxItemAdapter.getItemCount()-1 );
                              }
                });
    }

    /**
     * Switches between the list and the placeholder image. Only a count of exactly 0 shows the
     * image; any other value, including a negative one, shows the list.
     */
    public void setEmptyNoData(RecyclerView recyclerView,ImageView imageView,int count){

        if (count ==0){
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }
}
