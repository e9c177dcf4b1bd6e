/*
 * Collects a star score and a text comment for one scenic spot and posts them to the server.
 * onCreate reads the spot id from the intent's extras and wires the views through initView.
 * onClick keeps the score field and the five star images in step, and mTextWatcher keeps a live
 * length counter and caps the text. Tapping the comment layout calls doPublish, which packs the
 * spot id, the shared visitor and session ids from Url, the score and the text into one JSON
 * object sent as the request parameter. The activity finishes as soon as the request is started,
 * so the success toast is raised through the application context.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ScenicTicket_Usercomment_Activity extends BaseActivity implements OnClickListener  {
	private Context ctx;
	private TextView title;
	private TextView textnum;
	private ImageView back;
	private EditText editText;
	private RelativeLayout Commentlayout;
	/**
	 * Overwritten in onCreate by the intent extra, so this initial value only lasts until then.
	 */
	private String scenicSpotId = "5";
	/**
	 * Star rating from 1 to 5, changed only by the score buttons in onClick; it starts at 5, so a
	 * comment sent without tapping any star carries the full score.
	 */
	private	int	score = 5;
	/**
	 * The five star images in order; a score of N shows the selected drawable on the first N and
	 * the unselected drawable on the rest.
	 */
	public ImageView score1;
	public ImageView score2;
	public ImageView score3;
	public ImageView score4;
	public ImageView score5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature is requested before setContentView, as the window requires;
		// base_title is then installed through setFeatureInt once the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		ctx = this;
		setContentView(R.layout.scenicticket_usercomment_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.base_title);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("发表评论");
		// The launching intent must carry extras with a scenicSpotId string; it becomes the id
		// sent with the comment.
		scenicSpotId =	getIntent().getExtras().getString("scenicSpotId");
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd and onPause calls in onPause, so the analytics page view and
		// its duration cover only the time this screen is in front.
		MobclickAgent.onPageStart("ScenicTicket_Usercomment_Activity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScenicTicket_Usercomment_Activity");
		MobclickAgent.onPause(this);
	}
	
	public void initView(){
		textnum = (TextView) findViewById(R.id.textnum);
		editText = (EditText) findViewById(R.id.EditTextforvideo);
		Commentlayout = (RelativeLayout) findViewById(R.id.Commentlayout);
		Commentlayout.setOnClickListener(this);
		// Every edit passes through mTextWatcher, which updates the counter and enforces the
		// 200-character limit.
		editText.addTextChangedListener(mTextWatcher);
		score1 = (ImageView) findViewById(R.id.score1);
		score2 = (ImageView) findViewById(R.id.score2);
		score3 = (ImageView) findViewById(R.id.score3);
		score4 = (ImageView) findViewById(R.id.score4);
		score5 = (ImageView) findViewById(R.id.score5);
		score1.setOnClickListener(this);
		score2.setOnClickListener(this);
		score3.setOnClickListener(this);
		score4.setOnClickListener(this);
		score5.setOnClickListener(this);
	}
	/**
	 * Builds the JSON request from the current field values and posts it; only the JSONObject
	 * success callback does anything beyond the default handling.
	 */
	public void doPublish(){
		String uriAPI ="/geotravel/control/ticket!ticketCommentsAndroid.action";
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			// visitorId and sessionId are read from the static fields in Url at call time, and
			// content is sent as typed, without trimming.
			spotList = new JSONStringer().object()
					.key("scenicSpotId").value(scenicSpotId)
					.key("visitorId").value(Url.visitorId)
					.key("sessionId").value(Url.sessionId)
					.key("score").value(score)
					.key("content").value(editText.getText().toString())
					.endObject();
		} catch (JSONException e1) {
		}
		
		// The whole JSON object travels as the single form parameter named request.
		params.put("request", spotList);
		DebugLog.e("orion", "params图片");
		NetClientUtils.post(uriAPI, params, new JsonHttpResponseHandler(){
        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			Throwable throwable, JSONArray errorResponse) {
        		super.onFailure(statusCode, headers, throwable, errorResponse);
        	}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					 // Only a state of exactly "success" shows the toast; any other state is
					 // silent, and a reply without a state key ends in the catch.
					 if(response.get("state").toString().equals("success")){
						 Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_LONG).show();
					 }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}
		});			
	}
	/**
	 * Mirrors the current text length into textnum and keeps the text at most 200 characters long.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			// Keeps the full text after the change so afterTextChanged can test its length.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The counter is written from s before any trimming takes place.
			textnum.setText("" + s.length());
			editStart = editText.getSelectionStart();
			editEnd = editText.getSelectionEnd();
			// Past 200 characters, the character just before the caret is deleted; when one
			// character was typed at the caret, that is the one just entered, so the length drops
			// back to 200.
			if (temp.length() > 200) {
				s.delete(editStart - 1, editEnd);
				int i = editStart;
				// Setting the trimmed text back runs this watcher again, which rewrites the
				// counter from the shortened text.
				editText.setText(s);
				editText.setSelection(i);
			}
		}
	};
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.Commentlayout:
			// Blank or whitespace-only text asks for confirmation first; confirming still posts
			// the text as typed, and the cancel listener does nothing.
			if(editText.getText().toString().trim().length() < 1){
			new AlertDialog(ScenicTicket_Usercomment_Activity.this).builder()
			.setTitle("友情提示").setMsg("您还未填写评论，是否现在提交？")
			.setPositiveButton("确认", new OnClickListener() {
				@Override
				public void onClick(View v) {
					doPublish();
					// finish follows doPublish at once, so the page closes without waiting for the
					// server's reply.
					finish();
					
				}
			}).setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			}else{
				doPublish();
				finish();
			}
			break;
		case R.id.score1:
			score = 1;
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score1, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score2, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score3, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score4, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score5, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			break;
		case R.id.score2:
			score = 2;
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score1, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score2, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score3, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score4, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score5, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			break;
		case R.id.score3:
			score = 3;
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score1, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score2, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score3, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score4, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score5, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			break;
		case R.id.score4:
			score = 4;
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score1, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score2, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score3, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score4, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected, score5, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			break;
		// The full score marks every star as selected, matching the default score of 5.
		case R.id.score5:
			score = 5;
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score1, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score2, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score3, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score4, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected, score5, ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
			break;
		default:
			break;
		}
	}
}
