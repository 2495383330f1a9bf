/*
 * Shows one story item full screen, either an image or a video fetched through DownloadManager.
 * setContent stores the type and url as arguments, onCreate copies them into fields, and
 * onCreateView wires the image, video and progress views. onResume then starts the download and
 * shows the result. A single tap on the image, or the end of video playback, asks a
 * StoryShowActivity host to close the detail. The progress bar stays up until the image arrives,
 * the video is prepared or a download fails.
 */
package com.callarel.journey.v2.activities;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.callarel.util.DialogUtil;
import com.callarel.journey.R;
import com.callarel.journey.v2.download.DownloadListener;
import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.widget.MutilTouchImageView;

import java.io.File;

public class StoryDetailFragment extends Fragment {

    /**
     * These views are set in onCreateView and used by the download callbacks in onResume, so those
     * callbacks assume the view has already been created.
     */
    private MutilTouchImageView imageView;
    private VideoView videoView;
    private ProgressBar progressBar;

    /**
     * Call this before the fragment is added. Type and url are kept in the arguments, which a
     * recreated fragment gets back in onCreate.
     */
    public void setContent(int type, String url) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("url", url);
        setArguments(args);
    }

    /**
     * Type 1 shows an image and type 3 a video. Any other value, including the 0 left when no
     * arguments were set, makes onResume do nothing.
     */
    private int type;
    private String url;

    /**
     * The empty public constructor lets the system recreate the fragment, which then gets its
     * content only from the arguments.
     */
    public StoryDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setContent the arguments are null, and type and url keep their defaults of 0 and
        // null.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with no parent means the layout params declared on the XML root are not
        // applied.
        View rootView = inflater.inflate(
                R.layout.fragment_detail, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        imageView = (MutilTouchImageView) rootView.findViewById(R.id.image);
        imageView.setSingleTapListener(new MutilTouchImageView.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                // The instanceof check is also false when getActivity() is null, so a tap on a
                // detached fragment is ignored.
                if (getActivity() instanceof StoryShowActivity) {
                    ((StoryShowActivity) getActivity()).closeDetail();
                }
            }
        });
        videoView = (VideoView) rootView.findViewById(R.id.video);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (getActivity() instanceof StoryShowActivity) {
                    ((StoryShowActivity)getActivity()).closeDetail();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                 // For video, the progress bar is hidden here, once playback can start, and not
                 // when the download finishes.
                 progressBar.setVisibility(View.GONE);
            }
        });
        // Returning true consumes every touch that reaches the root, so those touches do not pass
        // through to views behind the fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the image and the video downloads are requested again each
        // time; a file already there is used as it is.
        if (type == 1) { //image
            imageView.setVisibility(View.VISIBLE);
            // The progress bar stays visible until the download answers. If decoding gives null,
            // the image view is left unchanged.
            DownloadManager.getInstance().download(url, new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                    if (bitmap != null) {
                        imageView.setImageRotateBitmapResetBase(bitmap, true, true);
                    }
                }

                @Override
                public void onFailure() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else if (type == 3) { //video
            DownloadManager.getInstance().download(url, new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The screen may have been left while the video downloaded.
                    if (getActivity() == null) {
                        return;
                    }
                    // Playback uses the local file that DownloadManager maps the url to, not a
                    // network stream.
                    videoView.setVisibility(View.VISIBLE);
                    MediaController mc = new MediaController(getActivity());
                    videoView.setMediaController(mc);
                    // This places the video surface in the media overlay layer, above a regular
                    // SurfaceView in the same window.
                    videoView.setZOrderMediaOverlay(true);
                    File video = DownloadManager.getInstance().getFile(url);
                    videoView.setVideoPath(video.getAbsolutePath());
                    videoView.requestFocus();
                    videoView.start();
                }

                @Override
                public void onFailure() {
                    // On failure the progress bar is hidden and a message is shown, but the video
                    // view is left untouched.
                    progressBar.setVisibility(View.GONE);
                    DialogUtil.showMessage(R.string.v2_story_show_download_video_fail);
                }
            });
        }
    }
}
