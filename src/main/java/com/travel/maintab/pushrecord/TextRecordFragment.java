/*
 * Each picture handed to onActivityResult is read into bytes, kept in files in the order added,
 * and shown as a downsampled 200 by 200 thumbnail in the picture row. doPublish builds a JSON
 * request from the text and the user and location values held in Url, attaches each kept picture
 * as file0, file1 and so on, and posts it. On a success state it posts an event on EventBus.
 * Subclasses change only pickIntent to get pictures another way.
 */
package com.travel.maintab.pushrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.Utils_EventBus_Push;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Writes a post: its text and the pictures picked from the gallery. doPublish() uploads them to
 * tourists!uploadMedia as one multipart post; back() tells whether the post went out.
 */
public class TextRecordFragment extends Fragment {
	/**
	 * Raw bytes of every picture, never cleared, so each publish sends all pictures picked since
	 * this fragment was created.
	 */
	private final List<byte[]> files = new ArrayList<byte[]>();
	private EditText content;
	private LinearLayout pictures;
	/**
	 * Set true once the upload has been sent, before the server answers, and reset at the start of
	 * each doPublish call.
	 */
	private boolean published;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myrelease_layout, container, false);
		content = (EditText) view.findViewById(R.id.content);
		pictures = (LinearLayout) view.findViewById(R.id.imageLayout);
		view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses request code 1; onActivityResult does not check it.
				startActivityForResult(pickIntent(), 1);
			}
		});
		return view;
	}

	/** The system screen that hands in a picture. */
	protected Intent pickIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no data, adds nothing.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			byte[] bytes;
			// A content Uri is copied whole into memory; otherwise the picture comes from the data
			// extra as a Bitmap, as a camera capture without an output file returns it, and is
			// recompressed as JPEG at quality 90.
			if (data.getData() != null) {
				InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Reads until read returns no more bytes.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				bytes = out.toByteArray();
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				bytes = out.toByteArray();
			}
			files.add(bytes);
			ImageView image = new ImageView(getActivity());
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode reads only the size, so the full picture is not loaded just to
			// measure it.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			int sample = 1;
			// Doubles the sample size while both sides would stay at least 200; for example, 1600
			// by 1200 stops at 4 and decodes to 400 by 300.
			while (opts.outWidth / (sample * 2) >= 200 && opts.outHeight / (sample * 2) >= 200) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts));
			// The layout size is in pixels, not dp.
			pictures.addView(image, new LinearLayout.LayoutParams(200, 200));
		} catch (Exception e) {
			// Any failure to read or decode the picture ends in this toast.
			Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** Uploads the post; an empty post is refused. */
	public void doPublish() {
		String text = content.getText().toString().trim();
		// Reset first so a refused or unbuilt post reports not published.
		published = false;
		if (text.length() == 0 && files.isEmpty()) {
			Toast.makeText(getActivity(), "请输入发布内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// The application context and the tab are captured now, so the response can still show a
		// toast after this fragment's activity is gone, and the event names the tab current at
		// publish time.
		final Context context = getActivity().getApplicationContext();
		final String tab = Url.pudate_tab;
		RequestParams params = new RequestParams();
		try {
			// The text is sent trimmed, and type is sent as the string 1, not a number.
			params.put("request", new JSONStringer().object().key("visitorId").value(Url.visitorId)
					.key("sessionId").value(Url.sessionId).key("content").value(text)
					.key("type").value("1").key("address").value(Url.gpscityName)
					.key("latitude").value(Url.Lat).key("longitude").value(Url.Lng).endObject());
		} catch (Exception e) {
			// If the JSON cannot be built, nothing is sent and published stays false.
			return;
		}
		for (int i = 0; i < files.size(); i++) {
			// Each part is named by its index; for example, the third picture goes as file2 with
			// the file name file2.jpg.
			params.put("file" + i, new ByteArrayInputStream(files.get(i)), "file" + i + ".jpg");
		}
		published = true;
		NetClientUtils.post("/geotravel/control/tourists!uploadMedia.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A missing state reads as empty text through optString, so it counts as a
				// failure.
				if (response.optString("state").contains("success")) {
					Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
					// Only a successful upload posts this event.
					EventBus.getDefault().post(new Utils_EventBus_Push(Url.visitorId, "gcfabu", "gcfabu", tab));
				} else {
					Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** Whether the screen may close: the post went out. */
	public boolean back() {
		return published;
	}
}
