/*
 * Shows a discover feed: a cover carousel header and a sectioned adapter, both filled from the
 * MomentFeatured endpoint. The first load, pull-to-refresh and a returning activity result all go
 * through loadFeatured, whose callback replaces the covers and rebuilds tasks, hottest albums and
 * tags. A click on the load-more footer asks the same endpoint for the next page number, and
 * tagsCallback appends only its tags, hiding the footer once the response reports the end. The
 * page and isEnd fields are shared by both paths: every refresh path resets them before its
 * request, so paging starts again at page 1.
 */
package com.callarel.journey.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.callarel.util.ImageSizes;
import com.callarel.journey.R;
import com.callarel.journey.v2.adapter.DiscoverAdapter;
import com.callarel.journey.v2.api.ApiAction.Endpoint;
import com.callarel.journey.v2.api.ApiCache.Cache;
import com.callarel.journey.v2.api.ApiCallback;
import com.callarel.journey.v2.api.ApiClient;
import com.callarel.journey.v2.api.RequestParams;
import com.callarel.journey.v2.model.Album;
import com.callarel.journey.v2.model.Cover;
import com.callarel.journey.v2.model.JsonUtil;
import com.callarel.journey.v2.model.Tag;
import com.callarel.journey.v2.model.Task;
import com.callarel.journey.v2.view.CoverView;
import com.callarel.journey.v2.view.PinnedHeaderPTRListView;
import com.callarel.journey.view.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoverFragment extends Fragment implements MainActivity.ScrollableTab {
	private PinnedHeaderPTRListView listView;
	private DiscoverAdapter adapter;
	
	//data for list
	private CoverView coverView;
	/**
	 * Reused across responses: featuredCallback clears it and refills it before handing it to
	 * coverView.
	 */
	private List<Cover> covers;
	
	/**
	 * Last page number asked for by load-more; 0 means only the featured response is shown.
	 */
	private int page;
	/**
	 * Set from each paging response and reset to false by pull-to-refresh and by a returning
	 * activity result; it only decides whether the footer is hidden.
	 */
	private boolean isEnd;
	private LoadMoreView loadMoreView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adapter and cover list are made in onCreate, so they outlive a recreated view.
		adapter = new DiscoverAdapter(getActivity());
		covers = new ArrayList<Cover>();
	}
	
	@Override 
	public View onCreateView (LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.v2_discover, container, false);
		
		listView = (PinnedHeaderPTRListView) root.findViewById(R.id.v2_discover_list);
		listView.setPinHeaders(false);
		coverView = new CoverView(getActivity());
		
		// The cover header is half the screen width tall, e.g. a 1080 px wide screen gives a 540
		// px header.
		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageSizes.screenWidth/2);
		coverView.setLayoutParams(params);
		
		listView.setOnRefreshListener(refreshListener);
		listView.addHeader(coverView);
		
		View spaceHeader = new View(getActivity());
		spaceHeader.setLayoutParams(new AbsListView.LayoutParams(0, ImageSizes.dpToPx(5)));
		listView.addHeader(spaceHeader);
		
		loadMoreView = new LoadMoreView(getActivity());
		loadMoreView.setOnClickListener(loadMoreListener);
		listView.addFooter(loadMoreView);
		// Hidden until the first featured response arrives; featuredCallback then shows it.
		loadMoreView.setFooterVisible(View.GONE);
		
		listView.setAdapter(adapter);
		
		// The first load uses Cache.Normal, while pull-to-refresh and activity results use
		// Cache.ForceRefresh.
		refresh(Cache.Normal);
		
		return root;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			// Request code 1 resets paging and reloads through refresh, which also shows the
			// spinner.
			case 1:
				page = 0;
				isEnd = false;
				refresh(Cache.ForceRefresh);
				break;
			}
		}
	}
	
	public void refresh(Cache cache) {
		// The spinner shown here is cleared by featuredCallback.onFinish.
		listView.setRefreshing();
		loadFeatured(cache);
	}
	
	private void loadFeatured(Cache cache) {
		// No params, so no page field is sent and the response is the first, featured one.
		ApiClient.getInstance().request(Endpoint.MomentFeatured, null, featuredCallback, cache, getActivity());
	}
	
	private ApiCallback featuredCallback = new ApiCallback(){
		@Override
		public void onResponse(int status, String content) {
			JSONObject resp = JsonUtil.parse(content);
			
			// Cleared first, so repeated refreshes replace the covers rather than adding to them.
			covers.clear();
			List<JSONObject> coversJson = JsonUtil.getList(resp, "covers");
			for (JSONObject cJson : coversJson) {
				covers.add(new Cover(cJson));
			}
			coverView.setCovers(covers);
			
			JSONObject dataJson = JsonUtil.getObject(resp, "data");
			// adapter.refresh runs before any addItem call, then tasks go to section 0, hottest
			// albums to section 1 and tags to section 2; a missing list leaves its section without
			// items from this response.
			adapter.refresh();
			
			List<JSONObject> tasks = JsonUtil.getList(dataJson, "tasks");
			if (tasks != null) {
				for (int i = 0; i < tasks.size(); i++) {
					adapter.addItem(0, new Task(tasks.get(i)));
				}
			}
			
			List<JSONObject> hottest = JsonUtil.getList(dataJson, "hottest_moments");
			if (hottest != null) {
				for (int i = 0; i < hottest.size(); i++) {
					adapter.addItem(1, Album.fromHottest(hottest.get(i)));
				}
			}
			
			List<JSONObject> tags = JsonUtil.getList(dataJson, "tags");
			if (tags != null) {
				for (int i = 0; i < tags.size(); i++) {
					adapter.addItem(2, new Tag(tags.get(i)));
				}
			}
			
			adapter.notifyDataSetChanged();
			// Shown after every featured response, since refresh paths have just reset isEnd to
			// false.
			loadMoreView.setFooterVisible(View.VISIBLE);
		}
		
		@Override
		public void onFinish() {
			listView.setRefreshComplete();
		}
	};
	
	private ApiCallback tagsCallback = new ApiCallback(){
		@Override
		public void onResponse(int status, String content) {
			
			JSONObject resp = JsonUtil.parse(content);
			// Read before the tags are added, so the footer can be hidden once they are shown.
			isEnd = JsonUtil.isEnd(resp);
			JSONObject dataJson = JsonUtil.getObject(resp, "data");
			List<JSONObject> tags = JsonUtil.getList(dataJson, "tags");
			if (tags != null) {
				for (int i = 0; i < tags.size(); i++) {
					adapter.addItem(2, new Tag(tags.get(i)));
				}
			}
			
			adapter.notifyDataSetChanged();
			// While more pages remain, the footer stays visible for the next click.
			if (isEnd) {
				loadMoreView.setFooterVisible(View.GONE);
			}
		}
		
		@Override
		public void onError(int status) {
			super.onError(status);
			// No answer came, so the next click asks for the same page again.
			page--;
		}
		
		@Override
		public void onFinish() {
			// Runs after a response or an error, so the footer leaves its loading state either
			// way.
			loadMoreView.setLoading(false);
		}
	};
	
	private PinnedHeaderPTRListView.OnRefreshListener refreshListener = new PinnedHeaderPTRListView.OnRefreshListener(){

		@Override
		public void onRefresh() {
			// The list already shows its pull spinner here, so this calls loadFeatured directly
			// instead of refresh.
			page = 0;
			isEnd = false;
			loadFeatured(Cache.ForceRefresh);
		}};
	
	private View.OnClickListener loadMoreListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			loadMoreView.setLoading(true);
			
			RequestParams params = new RequestParams();
			// Pre-increment: after a refresh page is 0, so the first click sends page 1, the next
			// page 2; onError steps it back.
			params.put("page", ++page);
			// Cache.NoCache, so each page is fetched rather than served from cache.
			ApiClient.getInstance().request(Endpoint.MomentFeatured, params, tagsCallback, Cache.NoCache, getActivity());
		}};

	@Override
	public void scrollToTop() {
		// May be called before onCreateView has built the list, hence the null check.
		if (listView != null)
			listView.getListView().setSelection(0);
	}
}
