/*
 * Shows a user profile: a header, a placeholder and one list that switches between two tabs,
 * stories (albums) and actions (likes and comments). The user is taken from the "id" argument, or
 * is the signed-in user when there are no arguments. Each tab gets its own adapter, made on first
 * switch, and its own "before" cursors; loadTab sends those cursors, and the tab callbacks parse
 * the reply, store the next cursors, fill the adapter and call updateFooter, which sets the
 * placeholder and the load-more footer from the per-tab footerHidden flags. forceRefresh zeroes
 * the current tab's cursors, so its callback treats the reply as a first page and clears the list.
 * A cover image can also be picked and uploaded through CoverUploadTask, which reports failures as
 * toasts through handler.
 */
package com.callarel.journey.v2.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarel.net.ServerUrls;
import com.callarel.util.DialogUtil;
import com.callarel.util.FileUtil;
import com.callarel.journey.R;
import com.callarel.journey.VidaApp;
import com.callarel.journey.activity.UserActivity;
import com.callarel.journey.http.HttpClientManager;
import com.callarel.journey.http.MultipartPostBuilder;
import com.callarel.journey.image.ImageCompressor;
import com.callarel.journey.request.RequestHeaders;
import com.callarel.journey.v2.adapter.AlbumAdapter;
import com.callarel.journey.v2.adapter.LikeCommentAdapter;
import com.callarel.journey.v2.api.ApiAction.Endpoint;
import com.callarel.journey.v2.api.ApiCache.Cache;
import com.callarel.journey.v2.api.ApiCallback;
import com.callarel.journey.v2.api.ApiClient;
import com.callarel.journey.v2.api.RequestParams;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.journey.v2.model.Album;
import com.callarel.journey.v2.model.JsonUtil;
import com.callarel.journey.v2.model.User;
import com.callarel.journey.v2.view.HomeHeaderView;
import com.callarel.journey.v2.view.PTRListView;
import com.callarel.journey.v2.view.PlaceHolderView;
import com.callarel.journey.view.LoadMoreView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements MainActivity.ScrollableTab {
	
	/**
	 * A tab's ordinal is its index into footerHidden.
	 */
	public enum Tab{
		STORY,
		ACTION}
	
	private PTRListView listView;
	private HomeHeaderView headerView;
	private PlaceHolderView placeHolderView;
	private LoadMoreView loadMoreView;
	
	/**
	 * Only assigned here, so every new view starts on the story tab.
	 */
	private Tab tab = Tab.STORY;
	/**
	 * Tab whose adapter is set on the list; null makes the next switchTab set an adapter even for
	 * the same tab.
	 */
	private Tab currentTabAdapterOwner;
	
	AlbumAdapter storyAdapter;
	LikeCommentAdapter actionAdapter;
	
	private TextView titleView;
	
	int userId;
	private User userInfo;
	
	boolean privateProfile;
	/**
	 * Paging cursors: 0 means first page; a positive value is sent as the matching before
	 * parameter and is replaced from each reply's next_query_parameters.
	 */
	int storyBefore;
	int likeBefore;
	int commentBefore;
	
	
	/**
	 * Per-tab flag, indexed by Tab ordinal, set when a 204 or 401 reply means no more items; only
	 * indexes 0 and 1 are used by the two tabs.
	 */
	boolean[] footerHidden;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With arguments, the profile shown is the one under "id"; a Bundle without that key
		// yields 0.
		if (getArguments() != null) {
			userId = getArguments().getInt("id");
		} else {
			userId = UserPrefs.getUserId();
		}
		footerHidden = new boolean[4];
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.v2_home, container, false);
		
		listView = (PTRListView) root.findViewById(R.id.v2_home_list);
		
		root.findViewById(R.id.v2_home_setting).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingsActivity.class);
				// Request code 2 makes onActivityResult reload MainActivity with false.
				startActivityForResult(intent, 2);
			}});
		
		// Inside UserActivity the navigation bar is hidden and userInfoCallback sets the activity
		// title instead of titleView.
		if (getActivity() instanceof UserActivity) {
			root.findViewById(R.id.v2_home_navi).setVisibility(View.GONE);
		}
		
		titleView = (TextView) root.findViewById(R.id.v2_home_title);
		
		headerView = new HomeHeaderView(getActivity(), this);
		listView.addHeader(headerView);
		placeHolderView = new PlaceHolderView(getActivity());
		listView.addHeader(placeHolderView);
		
		loadMoreView = new LoadMoreView(getActivity());
		loadMoreView.setFooterVisible(View.GONE);
		listView.addFooter(loadMoreView);
		
		listView.setOnRefreshListener(refreshListener);
		loadMoreView.setOnClickListener(loadMoreListener);
		
		loadMoreView.setFooterVisible(View.GONE);
		// A recreated view keeps the loaded adapters, so only a first load shows the spinner.
		if (storyAdapter == null) {
			listView.setRefreshing();
		}
		// User details are fetched on each view creation, with Cache.Normal.
		loadUserDetail(Cache.Normal);
		
		// A recreated view has a new list, so the owner is reset and this call sets the story adapter
		// on it; a new story adapter is also loaded.
		currentTabAdapterOwner = null;
		headerView.setTab(tab);
		
		switchTab(tab);
		
		return root;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 1:
				// Code 1 refreshes the header, scrolls to the top, shows the spinner and
				// force-reloads the current tab and the user details.
				headerView.refresh();
				listView.getListView().setSelection(0);
				listView.setRefreshing();
				forceRefresh();
				break;
			// Code 2 comes back from SettingsActivity, started by the settings button.
			case 2:
				((MainActivity) getActivity()).reload(false);
				break;
			case 3:
				// Code 3 is the gallery pick from showCoverDialog; the chosen image's uri is
				// uploaded in the background.
				Uri uri = data.getData();
				new CoverUploadTask(uri).execute();
				
				break;
				
			// Code 4 does as code 1 without the header refresh, then asks for user details again
			// with Cache.Normal.
			case 4:
				listView.getListView().setSelection(0);
				listView.setRefreshing();
				forceRefresh();
				loadUserDetail(Cache.Normal);
				break;
			}
		}
	}
	
	public void showCoverDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.want_to_set_cover))
		.setPositiveButton(getString(R.string.set_cover_confirm), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent choosePhotoIntent = new Intent();
				choosePhotoIntent.setType("image/*");
				choosePhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
				try {
					// Without an app for ACTION_GET_CONTENT, startActivityForResult throws, and a
					// toast is shown instead.
					startActivityForResult(choosePhotoIntent, 3);
				} catch (Exception e) {
					DialogUtil.showToast(R.string.error_gallery);
				}
			}})
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void switchTab(Tab tab) {
		// Switching to the tab that already owns the list does nothing, so repeated taps don't
		// reload.
		if (currentTabAdapterOwner != tab) {
			currentTabAdapterOwner = tab;
			// Hidden during the switch; updateFooter or the tab's load result decides its final
			// state.
			loadMoreView.setFooterVisible(View.GONE);
			boolean needInit = false;
			switch(tab) {
			case STORY:
				if (storyAdapter == null) {
					storyAdapter = new AlbumAdapter(getActivity());
					needInit = true;
				}
				listView.setAdapter(storyAdapter);
				break;
			case ACTION:
				if (actionAdapter == null) {
					actionAdapter = new LikeCommentAdapter(getActivity());
					needInit = true;
				}
				listView.setAdapter(actionAdapter);
				break;
			}
			// A new adapter gets its first load with Cache.Normal and a spinner; an existing one
			// keeps its items and only the placeholder and footer are set from stored state.
			if (needInit) {
				loadTab(tab, Cache.Normal);
				listView.setRefreshing();
			} else {
				updateFooter();
			}
		}
		
	}
	
	public void loadUserDetail(Cache cache) {
		// The reply goes to userInfoCallback, which fills the header and the title.
		ApiClient.getInstance().request(Endpoint.UserDetail, null, userInfoCallback, cache, null, userId);
	}
	
	/**
	 * Needs switchTab to have run, so currentTabAdapterOwner and its adapter exist. For another
	 * user the placeholder reflects privateProfile; for your own profile it reflects whether the
	 * current tab's list is empty.
	 */
	final void updateFooter() {
		// Another user's profile shows the private state; your own shows an empty-list placeholder
		// for the current tab.
		if (userId != UserPrefs.getUserId()) {
			placeHolderView.setPrivate(privateProfile);
		} else {
			switch(currentTabAdapterOwner) {
			case STORY:
				placeHolderView.setStory(storyAdapter.isEmpty());
				break;
			case ACTION:
				placeHolderView.setComments(actionAdapter.isEmpty());
				break;
			}
		}
		
		// E.g. after a 204 on stories footerHidden[0] is true, so the story tab hides its footer
		// while the action tab may still show one.
		if (footerHidden[currentTabAdapterOwner.ordinal()]) {
			loadMoreView.setFooterVisible(View.GONE);
		} else {
			loadMoreView.setFooterVisible(View.VISIBLE);
		}
	}
	
	private void forceRefresh() {
		loadUserDetail(Cache.ForceRefresh);
		// Only the current tab's flag and cursors are reset; the other tab keeps its loaded items
		// and paging state.
		footerHidden[currentTabAdapterOwner.ordinal()] = false;
		
		switch(currentTabAdapterOwner) {
		case STORY:
			storyBefore = 0;
			break;
		case ACTION:
			commentBefore = 0;
			likeBefore = 0;
			break;
		}
		// With its cursors at 0, the tab callback treats the reply as a first page and clears the
		// list before filling it.
		loadTab(currentTabAdapterOwner, Cache.ForceRefresh);
	}
	
	private void loadTab(Tab tab, Cache cache) {
		RequestParams params = new RequestParams();
		
		switch(tab) {
		case STORY:
			// E.g. storyBefore 120 sends activity_ids[before]=120; at 0 no cursor is sent and the
			// first page comes back.
			if (storyBefore > 0) {
				params.put("activity_ids[before]", storyBefore);
			}
			ApiClient.getInstance().request(Endpoint.HomeStory, params, storyCallback, cache, getActivity(), userId);
			break;
		case ACTION:
			// Like and comment cursors are sent independently, so either may be absent.
			if (likeBefore > 0) {
				params.put("like_ids[before]", likeBefore);
			}
			if (commentBefore > 0) {
				params.put("comment_ids[before]", commentBefore);
			}
			ApiClient.getInstance().request(Endpoint.UserOpera, params, actionCallback, cache, getActivity(), userId);
			break;
		}
	}
	
	private PTRListView.OnRefreshListener refreshListener = new PTRListView.OnRefreshListener(){

		@Override
		public void onRefresh() {
			forceRefresh();
		}};
	
	private View.OnClickListener loadMoreListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Ignores clicks while a page is pending; BaseCallback.onFinish clears the loading
			// state.
			if (!loadMoreView.isLoading()) {
				loadMoreView.setLoading(true);
				loadTab(currentTabAdapterOwner, Cache.NoCache);
			}
		}
	};
	
	private ApiCallback userInfoCallback = new ApiCallback(){
		@Override
		public void onResponse(int status, String content) {
			DialogUtil.dismissProgress();
			JSONObject resp = JsonUtil.parse(content);
			JSONObject infoJson = JsonUtil.getObject(resp, "data");
			userInfo = new User(infoJson);
			headerView.setUser(userInfo);
			if (getActivity() instanceof UserActivity) {
				((UserActivity)getActivity()).setTitleText(userInfo.name);
			} else if (getActivity() instanceof MainActivity){
				titleView.setText(userInfo.name);
			}
		}
	};
	
	/**
	 * Shared end step for the story and action callbacks: it ends both the load-more and the
	 * pull-to-refresh spinners after any reply.
	 */
	class BaseCallback extends ApiCallback {
		@Override
		public void onFinish() {
			loadMoreView.setLoading(false);
			listView.setRefreshComplete();
		}
	}
	
	private class CoverUploadTask extends AsyncTask<Void, Void, String>{

		/**
		 * Target size handed to ImageCompressor.compress, 640 wide by 854 tall.
		 */
		private final int coverHeight = 854;
		private final int coverWidth = 640;
		private Uri imageUri;
		
		public CoverUploadTask(Uri imageUri) {
			this.imageUri = imageUri;
		}
		
		@Override
		protected void onPreExecute() {
			DialogUtil.showProgress(getActivity(), VidaApp.getInstance().getString(R.string.updating_waiting));
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String fileStr = null;

			// Compression runs off the main thread; a null file leads to the v2_cover_file_failed
			// toast.
			File file = ImageCompressor.compress(imageUri, coverWidth, coverHeight);
			if (file != null) {

				String url = ServerUrls.getUrl(ServerUrls.Path.CoverSet);
				ArrayList<byte[]> bytes = new ArrayList<byte[]>();
				ArrayList<String> fieldNames = new ArrayList<String>();
				ArrayList<String> fileNames = new ArrayList<String>();
				ArrayList<String> fileTypes = new ArrayList<String>();

				bytes.add(FileUtil.readBytes(file)); // the image as byte[]
				fieldNames.add("cover_file"); // the field name in the request
				fileNames.add("image"); // file name
				fileTypes.add("image/jpeg"); // file type

				// A multipart request with one image/jpeg part in the field cover_file.
				HttpPost httpPost = MultipartPostBuilder.build(url, "", bytes, fieldNames,
						fileNames, fileTypes, null);

				RequestHeaders.addHeaders(httpPost);

				HttpResponse httpResponse = null;
				try {
					httpResponse = HttpClientManager.getInstance().execute(httpPost);
					// Only a 200 reply's body is read; any other status has its entity consumed so
					// the connection's resources are released.
					if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = null;
						HttpEntity temp = httpResponse.getEntity();
						if (temp != null) {
							entity = new BufferedHttpEntity(temp);
						}
						fileStr = EntityUtils.toString(entity);
					} else if (httpResponse != null) {
						EntityUtils.consume(httpResponse.getEntity());
					}
				} catch (IOException e) {
					// An IOException leaves fileStr null, which leads to the upload-failed toast
					// below.
					httpResponse = null;
				}
				
				if (fileStr == null) {
					// This runs on a background thread, so the toast text id is posted through
					// handler instead of shown here.
					Message msg = new Message();
					msg.arg1 = R.string.v2_cover_upload_failed;
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.arg1 = R.string.v2_cover_file_failed;
				handler.sendMessage(msg);
			}
			return fileStr;
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so the header can be updated.
			onUploadResult(result);
		}
		
		protected void onUploadResult(String result) {
			DialogUtil.dismissProgress();
			// On null the failure toast is already queued; only the progress dialog is closed.
			if (result == null) {
				return;
			}
			JSONObject resp = JsonUtil.parse(result);
			JSONObject infoJson = JsonUtil.getObject(resp, "data");
			// The reply's data.cover_file is stored in UserPrefs before the header is refreshed.
			String cover = JsonUtil.getString(infoJson, "cover_file");
			UserPrefs.setCover(cover);
			headerView.refresh();
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.showToast(msg.arg1);
		}
	};

	private ApiCallback storyCallback = new BaseCallback(){

		@Override
		public void onResponse(int status, String content) {
			// 401 marks the profile private, clears the stories and hides the story footer.
			if (status == 401) {
				privateProfile = true;
				footerHidden[Tab.STORY.ordinal()] = true;
				storyAdapter.clear();
				updateFooter();
			} else {
				privateProfile = false;
				// 204 means no more stories; on the first page (cursor 0) the list and the cached
				// first page are also cleared.
				if (status == 204) {
					footerHidden[Tab.STORY.ordinal()] = true;
					if (storyBefore == 0) {
						storyAdapter.clear();
						ApiClient.getInstance().clearCache(Endpoint.HomeStory, userId);
					}
					updateFooter();
				} else {
					// A first page replaces the list and later pages append: after forceRefresh
					// storyBefore is 0, so the list is cleared, and the new cursor from the reply
					// is sent on the next load-more click.
					if (storyBefore == 0) {
						storyAdapter.clear();
					}
					JSONObject resp = JsonUtil.parse(content);
					JSONObject dataJson = JsonUtil.getObject(resp, "data");
					JSONObject nextParams = JsonUtil.getObject(dataJson, "next_query_parameters");
					JSONObject activities = JsonUtil.getObject(nextParams, "activity_ids");
					// The cursor is taken from next_query_parameters.activity_ids.before.
					storyBefore = JsonUtil.getInt(activities, "before");

					List<JSONObject> albums = JsonUtil.getList(dataJson, "moments");
					for (JSONObject json : albums) {
						storyAdapter.addAlbum(Album.fromMoment(json));
					}
					storyAdapter.notifyDataSetChanged();
					
					updateFooter();
				}
			}
		}
	};
	
	private ApiCallback actionCallback = new BaseCallback(){

		@Override
		public void onResponse(int status, String content) {
			// Unlike stories, a 401 leaves the loaded likes and comments in place. A 204 on the
			// first page clears them and the cached first page, as for stories.
			if (status == 401) {
				privateProfile = true;
				footerHidden[Tab.ACTION.ordinal()] = true;
				updateFooter();
			} else if (status == 204) {
				footerHidden[Tab.ACTION.ordinal()] = true;
				if (likeBefore == 0 && commentBefore == 0) {
					actionAdapter.clear();
					ApiClient.getInstance().clearCache(Endpoint.UserOpera, userId);
				}
				updateFooter();
			} else {
				if (likeBefore == 0 && commentBefore == 0) {
					actionAdapter.clear();
				}
				JSONObject resp = JsonUtil.parse(content);
				JSONObject dataJson = JsonUtil.getObject(resp, "data");
				JSONObject nextParams = JsonUtil.getObject(dataJson, "next_query_parameters");
				
				// Each cursor changes only when its key is in the reply; otherwise the previous
				// value stays.
				JSONObject likeQuery = JsonUtil.getObject(nextParams, "like_ids");
				if (likeQuery != null) {
					likeBefore = JsonUtil.getInt(likeQuery, "before");
				}
				JSONObject commentQuery = JsonUtil.getObject(nextParams, "comment_ids");
				if (commentQuery != null) {
					commentBefore = JsonUtil.getInt(commentQuery, "before");
				}
				
				List<JSONObject> comments = JsonUtil.getList(dataJson, "likes_and_comments");
				for (JSONObject json : comments) {
					actionAdapter.addItem(Album.fromLikeOrComment(json));
				}
				actionAdapter.notifyDataSetChanged();
				
				updateFooter();
			}
		}
	};
	
	@Override
	public void scrollToTop() {
		listView.getListView().setSelection(0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The header is refreshed on every resume, e.g. after returning from another screen.
		headerView.refresh();
	}
	
	/**
	 * With false only the header is refreshed; with true the list also scrolls up, shows the
	 * spinner and force-reloads.
	 */
	public void refresh(boolean scrollToTop) {
		headerView.refresh();
		if (scrollToTop) {
			listView.getListView().setSelection(0);
			listView.setRefreshing();
			forceRefresh();
		}
	}
}
