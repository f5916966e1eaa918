/*
 * Collects an activity's place, start and end time, description, visibility and pictures, in one
 * of two modes chosen by the intent's type. In create mode, OK validates the input, packs it into
 * an EnventInfoDTO held alone in StaticConfig.enventInfo, and opens the invite screen. In edit
 * mode, onCreate loads the activity with Pro31. The detail reply is parsed on a worker thread in
 * CallBackShowEditEnvent and posted as message 26, CallBackEditEnvent fills the form, and OK saves
 * with Pro32. Pictures live in two parallel static lists, images and image_urls. Fields are static
 * so the static callback can reach the screen, and onCreate resets the lists for each new screen.
 */
package com.allavik.gaoqi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allavik.gaoqi.callback.WhereChooseCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dialog.ActionSheetDialog;
import com.allavik.gaoqi.dto.EnventDetailDTO;
import com.allavik.gaoqi.dto.EnventInfoDTO;
import com.allavik.gaoqi.protocol.Pro31;
import com.allavik.gaoqi.protocol.Pro32;
import com.allavik.gaoqi.protocol.Pro54;
import com.allavik.gaoqi.protocol.Pro55;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动的地点、时间、描述、图片。type 1：创建活动第二步，填好后写入 StaticConfig.enventInfo
 * 并打开 Call_huoban（type 0）；type 2：编辑自己的活动 eid（Pro31 读取，Pro32 保存，Pro54 加图，
 * Pro55 删图）。时间格式 "yyyy-MM-dd HH:mm"，即 Call_huoban 交给 Tools.getTimestamp 的格式。
 * perm：0 所有人可见，1 仅好友可见。
 */
public class Where_choose_huodong_adress extends BaseActivity implements OnClickListener {

	/**
	 * Request code for the picture picker; onActivityResult ignores any other code.
	 */
	private static final int PICK_IMAGE = 1;
	private TextView back;
	private TextView title;
	private TextView ok;
	private TextView add_image;
	private LinearLayout linear_perm;
	private RadioButton radio_friend;
	static EditText edit_adress, edit_start, edit_stop, edit_miaoshu;
	static LinearLayout linear_image;
	/**
	 * 图片字节与其地址一一对应；新选的图片在服务器返回地址前地址为 null
	 */
	static List<byte[]> images = new ArrayList<byte[]>();
	/**
	 * Always the same length as images: every add and remove touches both lists at the same index,
	 * and CallBackShowEditEnvent builds the URLs and the bytes in one loop.
	 */
	static List<String> image_urls = new ArrayList<String>();
	/**
	 * 等待 Pro55 回复的图片位置
	 */
	static int del_index = -1;
	static int uid = -1;
	static String encrypt = "";
	/**
	 * Missing extras become the empty string, and a missing type means create mode (1).
	 */
	static String ename = "";
	static String eid = "";
	static int type = 1;
	private SharedPreferences sp;

	@Override
	protected void onRestart() {
		StaticConfig.myActivity = this;
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.where_choose_huodong_adress);
		StaticConfig.myActivity = this;
		sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		ename = getIntent().getStringExtra("ename");
		eid = getIntent().getStringExtra("eid");
		type = getIntent().getIntExtra("type", 1);
		if (ename == null) {
			ename = "";
		}
		if (eid == null) {
			eid = "";
		}
		// Reset here because the static lists outlive a closed screen and would otherwise show the
		// previous screen's pictures.
		images = new ArrayList<byte[]>();
		image_urls = new ArrayList<String>();
		del_index = -1;
		init_view();
		title.setText(ename);
		if (type == 2) {
			// Pro32 carries neither detail nor perm, so only place, time and pictures are edited.
			ok.setText("保存");
			edit_miaoshu.setEnabled(false);
			linear_perm.setVisibility(View.GONE);
			Tools.OpenProgress("加载中", true, null);
			// The progress opened just above is closed in CallBackEditEnvent once the form is
			// filled.
			new Pro31(uid, encrypt, eid, "Where_choose_huodong_adress");
		} else {
			ok.setText("下一步");
		}
	}

	private void init_view() {
		init_color();
		back = (TextView) findViewById(R.id.text_where_choose_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.text_where_choose_title);
		ok = (TextView) findViewById(R.id.text_where_choose_ok);
		ok.setOnClickListener(this);
		edit_adress = (EditText) findViewById(R.id.edit_where_choose_adress);
		edit_start = (EditText) findViewById(R.id.edit_where_choose_start);
		edit_stop = (EditText) findViewById(R.id.edit_where_choose_stop);
		edit_miaoshu = (EditText) findViewById(R.id.edit_where_choose_miaoshu);
		linear_perm = (LinearLayout) findViewById(R.id.linear_where_choose_perm);
		radio_friend = (RadioButton) findViewById(R.id.radio_where_choose_friend);
		linear_image = (LinearLayout) findViewById(R.id.linear_where_choose_image);
		add_image = (TextView) findViewById(R.id.text_where_choose_add_image);
		add_image.setOnClickListener(this);
	}

	// 标题栏颜色随主题
	private void init_color() {
		View rela = findViewById(R.id.rela_where_choose_title);
		if (!StaticConfig.isChange) {
			rela.setBackgroundColor(getResources().getColor(R.color.chengse));
		} else {
			rela.setBackgroundColor(getResources().getColor(R.color.lanse));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == add_image) {
			// Asks the system for any image; the chosen one returns to onActivityResult under
			// PICK_IMAGE.
			Intent in = new Intent(Intent.ACTION_GET_CONTENT);
			in.setType("image/*");
			startActivityForResult(in, PICK_IMAGE);
		} else if (v == ok) {
			String adress = edit_adress.getText().toString().trim();
			String st = edit_start.getText().toString().trim();
			String et = edit_stop.getText().toString().trim();
			// Only the place is required; an empty description is accepted.
			if (adress.equals("")) {
				Toast.makeText(this, "活动地点不能为空哟~", Toast.LENGTH_SHORT).show();
				return;
			}
			long from, to;
			// Both times must parse; a failure in either shows the format hint, for example
			// "2015-06-01 18:00".
			try {
				from = Tools.getTimestamp(st);
				to = Tools.getTimestamp(et);
			} catch (ParseException e) {
				Toast.makeText(this, "时间格式：2015-06-01 18:00", Toast.LENGTH_SHORT).show();
				return;
			}
			// Equal times are rejected too: a start of 18:00 and an end of 18:00 give to == from.
			if (to <= from) {
				Toast.makeText(this, "结束时间要晚于开始时间哟~", Toast.LENGTH_SHORT).show();
				return;
			}
			double[] local = Tools.getLocation();
			// The two location values are joined with a comma; for example, 30.5 and 114.3 give
			// "30.5,114.3".
			String coord = local[0] + "," + local[1];
			if (type == 2) {
				Tools.OpenProgress("", true, null);
				new Pro32(uid, encrypt, ename, eid, adress, String.valueOf(from),
						String.valueOf(to), coord, local[0], local[1],
						"Where_choose_huodong_adress");
			} else {
				EnventInfoDTO dto = new EnventInfoDTO();
				dto.setName(ename);
				dto.setMiaoshu(edit_miaoshu.getText().toString().trim());
				dto.setAddress(adress);
				// Call_huoban drops a zero at index 5 or 8, so the times go on as "yyyy-MM-dd HH:mm" whatever was typed.
				dto.setSt(Tools.getNoDate(String.valueOf(from)));
				dto.setEt(Tools.getNoDate(String.valueOf(to)));
				dto.setCoord(coord);
				dto.setPerm(radio_friend.isChecked() ? 1 : 0);
				// Copies the list so later changes to the static images list do not reach the DTO;
				// the byte arrays themselves are shared.
				dto.setPpImages(new ArrayList<byte[]>(images));
				// Cleared first so enventInfo holds exactly this one activity.
				StaticConfig.enventInfo.clear();
				StaticConfig.enventInfo.add(dto);
				// A new activity starts with nobody checked on the invite screen.
				StaticConfig.InviteId.clear();
				Intent in = new Intent();
				in.setClass(this, Call_huoban.class);
				in.putExtra("type", 0);
				startActivity(in);
				// Closed so that going back from the invite screen does not return here.
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no URI, changes nothing.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		byte[] by = readImage(data.getData());
		if (by == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The bytes and a null URL are added together to keep the lists aligned; the null marks a
		// picture not yet stored on the server.
		images.add(by);
		image_urls.add(null);
		showImages();
		if (type == 2) {
			// In edit mode each picked picture is uploaded at once.
			List<byte[]> file = new ArrayList<byte[]>();
			file.add(by);
			// The byte count is passed both as a number and as text; for example, 20480 bytes give
			// 20480.0 and "20480.0".
			double size = by.length;
			// Closed in callBackWhereImage.
			Tools.OpenProgress("", false, null);
			new Pro54(uid, encrypt, eid, "Where_choose_huodong_adress", size, 1,
					".jpg", String.valueOf(size), file);
		}
	}

	// 通过 ContentResolver 读出图片字节
	private byte[] readImage(Uri uri) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// openInputStream can return null for some providers; that is treated like a read
			// failure.
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the stream in 8 KB chunks until read returns -1.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path that opened the stream, including an exception thrown part-way
			// through the copy.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 重建图片条；长按一张图片可删除
	 */
	static void showImages() {
		// The whole strip is rebuilt each time, so the position captured by each long-click
		// listener matches the lists after any removal.
		linear_image.removeAllViews();
		// Uses StaticConfig.myActivity because this method is static; at density 2.0 each picture
		// is 160 px square with a 12 px right margin.
		float density = StaticConfig.myActivity.getResources().getDisplayMetrics().density;
		int wh = (int) (80 * density);
		for (int i = 0; i < images.size(); i++) {
			ImageView image = new ImageView(StaticConfig.myActivity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			lp.setMargins(0, 0, (int) (6 * density), 0);
			image.setLayoutParams(lp);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBackgroundColor(StaticConfig.myActivity.getResources().getColor(R.color.qianhuang));
			// A null entry shows only the background colour.
			if (images.get(i) != null) {
				Bitmap bit = BitmapFactory.decodeByteArray(images.get(i), 0, images.get(i).length);
				image.setImageBitmap(bit);
			}
			final int poi = i;
			image.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					List<String> info = new ArrayList<String>();
					info.add("删除这张图片");
					new ActionSheetDialog(StaticConfig.myActivity).builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.setTitle("您想要？")
					.addSheetItem(info, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							deleteImage(poi);
						}
					}).show();
					return true;
				}
			});
			linear_image.addView(image);
		}
	}

	// Pictures already on the server are deleted there first (Pro55); the others only locally.
	static void deleteImage(int poi) {
		// In edit mode, a picture that already has a server URL stays in both lists until
		// callBackDelWhereImage reports success for del_index; all other pictures are removed at
		// once.
		if (type == 2 && image_urls.get(poi) != null) {
			del_index = poi;
			Tools.OpenProgress("", false, null);
			new Pro55(uid, encrypt, eid, "Where_choose_huodong_adress", image_urls.get(poi));
		} else {
			images.remove(poi);
			image_urls.remove(poi);
			showImages();
		}
	}

	public static WhereChooseCallBack callback = new WhereChooseCallBack() {

		@Override
		public void callBackWhereJudge(JSONObject obj) {
			Tools.CloseProgress();
			try {
				// Only a code other than 1 is reported; a reply without "code" only closes the
				// progress.
				if (obj.has("code") && obj.getInt("code") != 1) {
					Tools.HandlerResultMsg(obj.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void CallBackDealWhereChoose() {
		}

		@Override
		public void callBackWhereInfo(JSONObject obj) {
		}

		@Override
		public void callBackWhereImage(JSONObject obj) {
			Tools.CloseProgress();
			Log.e("", "活动图片上传返回===" + obj.toString());
			try {
				if (obj.has("code") && obj.getInt("code") == 1) {
					// The reply's pps names the uploaded pictures; they fill the
					// pictures still waiting for an address, in order.
					JSONArray array = obj.optJSONArray("pps");
					if (array != null) {
						int k = 0;
						for (int i = 0; i < image_urls.size() && k < array.length(); i++) {
							if (image_urls.get(i) == null) {
								image_urls.set(i, array.optString(k));
								k++;
							}
						}
					}
				} else {
					// A failed upload leaves nothing on the server to show.
					for (int i = image_urls.size() - 1; i >= 0; i--) {
						if (image_urls.get(i) == null) {
							images.remove(i);
							image_urls.remove(i);
						}
					}
					showImages();
					Tools.HandlerResultMsg(obj.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void callBackDelWhereImage(JSONObject obj) {
			Tools.CloseProgress();
			try {
				if (obj.has("code") && obj.getInt("code") == 1) {
					// The range check keeps a del_index that no longer fits the lists from
					// removing the wrong picture or throwing.
					if (del_index >= 0 && del_index < images.size()) {
						images.remove(del_index);
						image_urls.remove(del_index);
						showImages();
					}
					// Reset whether or not a picture was removed, so the next deletion starts
					// clean.
					del_index = -1;
				} else {
					Tools.HandlerResultMsg(obj.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void callBackChooseTime(JSONObject obj) {
		}

		@Override
		public void CallBackResetEnvent(JSONObject obj) {
			Tools.CloseProgress();
			try {
				if (obj.has("code") && obj.getInt("code") == 1) {
					// Lets WhereActivity reload its list, as Call_huoban does after creating.
					Intent in = new Intent("envent");
					StaticConfig.myActivity.sendBroadcast(in);
					StaticConfig.myActivity.finish();
				} else {
					Tools.HandlerResultMsg(obj.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void CallBackEditEnvent(EnventDetailDTO dto) {
			Tools.CloseProgress();
			// A null field leaves that part of the form as it was.
			if (dto.getName() != null) {
				ename = dto.getName();
			}
			if (dto.getAddress() != null) {
				edit_adress.setText(dto.getAddress());
			}
			if (dto.getSt() != null) {
				// Converted with getNoDate, then cut to "yyyy-MM-dd HH:mm" so OK can parse it
				// again unchanged.
				edit_start.setText(shortDate(Tools.getNoDate(dto.getSt())));
			}
			if (dto.getEt() != null) {
				edit_stop.setText(shortDate(Tools.getNoDate(dto.getEt())));
			}
			if (dto.getDetail() != null) {
				edit_miaoshu.setText(dto.getDetail());
			}
			if (dto.getPp_imagestream() != null) {
				// Replaces the list with the downloaded pictures; the worker thread had already
				// set image_urls to the matching URLs in the same order.
				images = dto.getPp_imagestream();
			}
			showImages();
		}

		@Override
		public void CallBackShowEditEnvent(final JSONObject obj) {
			Log.e("", "编辑活动的信息===" + obj.toString());
			// Pictures are downloaded one after another, so parsing runs off the main thread
			// and the DTO comes back as message 26.
			new Thread() {
				public void run() {
					try {
						if (obj.has("code") && obj.getInt("code") == 1) {
							EnventDetailDTO dto = new EnventDetailDTO();
							if (obj.has("isJoin")) {
								dto.setIsJoin(obj.getInt("isJoin"));
							}
							if (obj.has("name")) {
								dto.setName(obj.getString("name"));
							}
							if (obj.has("detail")) {
								dto.setDetail(obj.getString("detail"));
							}
							if (obj.has("address")) {
								dto.setAddress(obj.getString("address"));
							}
							if (obj.has("st")) {
								dto.setSt(obj.getString("st"));
							}
							if (obj.has("et")) {
								dto.setEt(obj.getString("et"));
							}
							if (obj.has("perm")) {
								dto.setPerm(obj.getInt("perm"));
							}
							if (obj.has("coord")) {
								dto.setCoord(obj.getString("coord"));
							}
							List<byte[]> by_info = new ArrayList<byte[]>();
							List<String> urls = new ArrayList<String>();
							JSONArray array = obj.optJSONArray("pps");
							if (array != null) {
								String pps = "";
								for (int i = 0; i < array.length(); i++) {
									// Joined with a trailing comma; for example, ["a","b"] gives
									// "a,b,".
									pps = pps + array.optString(i) + ",";
									urls.add(array.optString(i));
									by_info.add(Tools.getPitureByServer(array.optString(i)));
								}
								dto.setPps(pps);
							}
							dto.setPp_imagestream(by_info);
							// Assigned on the worker thread before the message is posted, so the
							// URLs are in place when the DTO's pictures are shown.
							image_urls = urls;
							Message msg = new Message();
							msg.what = 26;
							msg.obj = dto;
							MsgHandler.getMyHandler().sendMessage(msg);
						} else {
							Tools.HandlerResultMsg(obj.getInt("code"), 1);
						}
					} catch (JSONException e) {
						Log.e("", "编辑活动信息的异常===" + e.toString());
						e.printStackTrace();
					}
				};
			}.start();
		}
	};

	// Keeps "yyyy-MM-dd HH:mm" when the formatter also gives seconds.
	private static String shortDate(String date) {
		// Example: "2015-06-01 18:00:00" (19 characters) becomes "2015-06-01 18:00"; null and
		// shorter strings are returned unchanged.
		if (date != null && date.length() > 16) {
			return date.substring(0, 16);
		}
		return date;
	}
}
