/*
 * Shows the signed-in user's profile in editable fields and a strip of photos, and sends changes
 * to the server. The Pro7 request saves the profile, Pro3 uploads a picked image and Pro5 deletes
 * a photo. Each request opens a progress dialog first. The reply comes back through the static
 * callback, which reads state that the click handlers stored in static fields beforehand:
 * delIndex, updBytes, school and sex. photoIds and photoBytes are parallel lists with one entry
 * per photo. Every successful photo change rebuilds the strip from those lists, so the strip's
 * positions always match the list indexes.
 */
package com.allavik.gaoqi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.callback.EditUserInfoActivityCallBack;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dialog.AlertDialog;
import com.allavik.gaoqi.dto.ShowUserBaseDTO;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;
import com.allavik.gaoqi.protocol.Pro22;
import com.allavik.gaoqi.protocol.Pro3;
import com.allavik.gaoqi.protocol.Pro5;
import com.allavik.gaoqi.protocol.Pro7;
import com.allavik.gaoqi.time.WheelSex;
import com.allavik.gaoqi.wheel.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑我的资料（Pro7）和照片（Pro3 上传、Pro5 删除）。由 MsgHandler 的 7、14 消息打开，
 * extra "user_base" 为 ShowUserBaseDTO。
 */
public class EditUserInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request code sent with the picker intent; onActivityResult ignores any result whose code
	 * differs.
	 */
	private static final int PICK_IMAGE = 1;

	private Button button_edit_back, button_edit_save, button_edit_addphoto;
	private EditText edit_info_name, edit_info_birth, edit_info_phone,
			edit_info_country, edit_info_address, edit_info_school,
			edit_info_book, edit_info_music, edit_info_sport, edit_info_game,
			edit_info_film, edit_info_tv, edit_info_food, edit_info_drink,
			edit_info_star, edit_info_color, edit_info_out, edit_info_way,
			edit_info_other, edit_info_about;
	/**
	 * Sex picker built on the window's decor view; its current type is read only when Save is
	 * pressed.
	 */
	private WheelSex wheelSex;

	/**
	 * Static so the static callback can send Pro22 with the same credentials; onCreate reloads
	 * them from the "user" preferences, falling back to -1 and "" when nothing was saved.
	 */
	private static int uid = -1;
	private static String encrypt = "";

	/**
	 * Static because showPhotos and the callback are static; it always holds the view of the most
	 * recently created instance.
	 */
	private static LinearLayout linear_edit_photos;
	/** 照片 id 与图片数据，下标一一对应 */
	private static ArrayList<String> photoIds = new ArrayList<String>();
	/**
	 * A null entry means the photo has an id but no image data, and it is drawn as a placeholder.
	 */
	private static ArrayList<byte[]> photoBytes = new ArrayList<byte[]>();
	/** 正在删除的照片下标 */
	private static int delIndex = -1;
	/** 正在上传的照片 */
	private static byte[] updBytes;
	/** 正在保存的学校和性别 */
	private static String school = "";
	/**
	 * Copied at Save time so that callBackEditUserBase stores exactly the values that were sent,
	 * even if the fields change while the request is pending.
	 */
	private static String sex = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_info);
		// Tools dialogs and the callback's toasts and finish() act on StaticConfig.myActivity, so
		// every lifecycle entry points it back at this screen.
		StaticConfig.myActivity = this;
		// 打开本页面之前的进度框（Pro6、Pro4）在这里关闭
		Tools.CloseProgress();
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		init_view();
		// The extra may be missing; init_data then fills no fields and shows an empty photo strip.
		init_data((ShowUserBaseDTO) getIntent().getSerializableExtra("user_base"));
	}

	@Override
	protected void onRestart() {
		StaticConfig.myActivity = this;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		StaticConfig.myActivity = this;
		super.onResume();
	}

	private void init_view() {
		// The title bar follows the global theme flag: orange when isChange is false, blue when it
		// is true.
		if (!StaticConfig.isChange) {
			findViewById(R.id.rela_edit_title).setBackgroundColor(getResources().getColor(R.color.chengse));
		} else {
			findViewById(R.id.rela_edit_title).setBackgroundColor(getResources().getColor(R.color.lanse));
		}
		button_edit_back = (Button) findViewById(R.id.button_edit_back);
		button_edit_back.setOnClickListener(this);
		button_edit_save = (Button) findViewById(R.id.button_edit_save);
		button_edit_save.setOnClickListener(this);
		button_edit_addphoto = (Button) findViewById(R.id.button_edit_addphoto);
		button_edit_addphoto.setOnClickListener(this);
		linear_edit_photos = (LinearLayout) findViewById(R.id.linear_edit_photos);

		edit_info_name = (EditText) findViewById(R.id.edit_info_name);
		edit_info_birth = (EditText) findViewById(R.id.edit_info_birth);
		edit_info_phone = (EditText) findViewById(R.id.edit_info_phone);
		edit_info_country = (EditText) findViewById(R.id.edit_info_country);
		edit_info_address = (EditText) findViewById(R.id.edit_info_address);
		edit_info_school = (EditText) findViewById(R.id.edit_info_school);
		edit_info_book = (EditText) findViewById(R.id.edit_info_book);
		edit_info_music = (EditText) findViewById(R.id.edit_info_music);
		edit_info_sport = (EditText) findViewById(R.id.edit_info_sport);
		edit_info_game = (EditText) findViewById(R.id.edit_info_game);
		edit_info_film = (EditText) findViewById(R.id.edit_info_film);
		edit_info_tv = (EditText) findViewById(R.id.edit_info_tv);
		edit_info_food = (EditText) findViewById(R.id.edit_info_food);
		edit_info_drink = (EditText) findViewById(R.id.edit_info_drink);
		edit_info_star = (EditText) findViewById(R.id.edit_info_star);
		edit_info_color = (EditText) findViewById(R.id.edit_info_color);
		edit_info_out = (EditText) findViewById(R.id.edit_info_out);
		edit_info_way = (EditText) findViewById(R.id.edit_info_way);
		edit_info_other = (EditText) findViewById(R.id.edit_info_other);
		edit_info_about = (EditText) findViewById(R.id.edit_info_about);

		// screenheight must be assigned before initSexPicker so the picker can size itself.
		wheelSex = new WheelSex(getWindow().getDecorView());
		wheelSex.screenheight = StaticConfig.mScreenHeight;
		wheelSex.initSexPicker();
	}

	private void init_data(ShowUserBaseDTO dto) {
		// Fresh lists rather than clear(), so photos left in the static fields by an earlier
		// instance are dropped.
		photoIds = new ArrayList<String>();
		photoBytes = new ArrayList<byte[]>();
		if (dto != null) {
			setText(edit_info_name, dto.getFn());
			setText(edit_info_birth, dto.getBirthday());
			setText(edit_info_phone, dto.getPhone());
			setText(edit_info_country, dto.getCountry());
			setText(edit_info_address, dto.getAddress());
			setText(edit_info_school, dto.getSchool());
			setText(edit_info_book, dto.getBook());
			setText(edit_info_music, dto.getMusic());
			setText(edit_info_sport, dto.getSport());
			setText(edit_info_game, dto.getGame());
			setText(edit_info_film, dto.getFilm());
			setText(edit_info_tv, dto.getTv());
			setText(edit_info_food, dto.getFood());
			setText(edit_info_drink, dto.getDrink());
			setText(edit_info_star, dto.getStar());
			setText(edit_info_color, dto.getColor());
			setText(edit_info_out, dto.getGo_out_day());
			setText(edit_info_way, dto.getGo_out_address());
			setText(edit_info_other, dto.getOther_hobby());
			setText(edit_info_about, dto.getAbout());
			// 滚轮下标：0 秘密，1 男，2 女；资料中 "0" 男，"1" 女
			if ("0".equals(dto.getSex())) {
				((WheelView) findViewById(R.id.sex)).setCurrentItem(1);
			} else if ("1".equals(dto.getSex())) {
				((WheelView) findViewById(R.id.sex)).setCurrentItem(2);
			}
			// bs 只包含有 pp 的照片，可能比 pps 短
			String[] ppid = dto.getPpid();
			ArrayList<byte[]> bs = dto.getBs();
			// Pairs ids with image bytes by position. For example, with 3 ids and 2 byte arrays,
			// the third photo gets null bytes and a placeholder. If ppid is null, no photos are
			// listed even when bs has data.
			if (ppid != null) {
				for (int i = 0; i < ppid.length; i++) {
					photoIds.add(ppid[i]);
					photoBytes.add(bs != null && i < bs.size() ? bs.get(i) : null);
				}
			}
		}
		showPhotos();
	}

	/**
	 * A null value leaves the field as the layout defines it instead of clearing it.
	 */
	private static void setText(EditText edit, String text) {
		if (text != null) {
			edit.setText(text);
		}
	}

	/**
	 * Trimmed, so a field holding only spaces is sent as "".
	 */
	private static String getText(EditText edit) {
		return edit.getText().toString().trim();
	}

	/**
	 * 按 photoIds/photoBytes 重建照片条，点一张照片可删除。
	 */
	private static void showPhotos() {
		linear_edit_photos.removeAllViews();
		Context context = linear_edit_photos.getContext();
		// Converts 80 dp to pixels: at density 1.5 each photo is 120 px square, with a 15 px right
		// margin.
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < photoBytes.size(); i++) {
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = size / 8;
			image.setLayoutParams(lp);
			image.setScaleType(ScaleType.CENTER_CROP);
			byte[] data = photoBytes.get(i);
			if (data != null) {
				image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
			} else {
				image.setBackgroundColor(context.getResources().getColor(R.color.qianhuang));
				image.setImageResource(R.drawable.image_whitenosex);
			}
			// The index is fixed when the view is built; it stays valid because every add or
			// remove rebuilds the whole strip.
			final int index = i;
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					delPhoto(index);
				}
			});
			linear_edit_photos.addView(image);
		}
	}

	private static void delPhoto(final int index) {
		// The id is null only for an upload whose reply carried no id; such a photo cannot be
		// deleted from this screen.
		final String id = photoIds.get(index);
		if (id == null) {
			Toast.makeText(StaticConfig.myActivity, "该照片暂时无法删除", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog(StaticConfig.myActivity)
				.builder()
				.setTitle(StaticConfig.myActivity.getString(R.string.dialog_default_prompt))
				.setMsg("确定删除这张照片吗？")
				.setNegativeButton(StaticConfig.myActivity.getString(R.string.dialog_default_cancel),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						})
				.setPositiveButton(StaticConfig.myActivity.getString(R.string.dialog_default_ok),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The index is recorded only after confirmation, and
								// callBackDelPhoto removes that position. The progress dialog is
								// opened as not cancelable, which blocks a second delete while one
								// is pending.
								delIndex = index;
								Tools.OpenProgress("", false, null);
								new Pro5(uid, encrypt, id, "EditUserInfoActivity");
							}
						}).show();
	}

	@Override
	public void onClick(View v) {
		if (v == button_edit_back) {
			finish();
		} else if (v == button_edit_addphoto) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
		} else if (v == button_edit_save) {
			// Stores the values that callBackEditUserBase will write locally once the server
			// accepts them.
			school = getText(edit_info_school);
			sex = wheelSex.getSexType();
			Tools.OpenProgress("", false, null);
			// Arguments are positional: name, school, sex, birthday, phone, about, then the
			// location and hobby fields. Any reordering must match the Pro7 constructor.
			new Pro7(uid, encrypt, getText(edit_info_name), school, sex,
					getText(edit_info_birth), getText(edit_info_phone),
					getText(edit_info_about), getText(edit_info_country),
					getText(edit_info_address), getText(edit_info_book),
					getText(edit_info_music), getText(edit_info_sport),
					getText(edit_info_game), getText(edit_info_film),
					getText(edit_info_tv), getText(edit_info_food),
					getText(edit_info_drink), getText(edit_info_star),
					getText(edit_info_color), getText(edit_info_out),
					getText(edit_info_way), getText(edit_info_other),
					"EditUserInfoActivity");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result arrives before onResume, and OpenProgress below needs myActivity to point at
		// this screen.
		StaticConfig.myActivity = this;
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		// 读取所选图片的字节
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies the whole stream in 4096-byte chunks into memory; the full image is kept as
			// one array.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Kept in a static field until callBackUpdPhoto appends it to photoBytes on success.
			updBytes = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// 上传信息的算法与 Call_huoban.updImage 相同，这里只有一张
		List<byte[]> fileData = new ArrayList<byte[]>();
		fileData.add(updBytes);
		// totalSize is a double, so a 12345-byte image is sent as 12345.0 and its string form as
		// "12345.0". The count is 1 and the extension is ".jpg" whatever the picked type.
		double totalSize = updBytes.length;
		Tools.OpenProgress("", false, null);
		new Pro3(uid, encrypt, totalSize, 1, ".jpg", "" + totalSize, fileData,
				"EditUserInfoActivity");
	}

	/**
	 * Order on every successful photo change: rebuild the strip, close the progress dialog, then
	 * ask for a refresh of the main screen.
	 */
	private static void photosChanged() {
		showPhotos();
		Tools.CloseProgress();
		// 刷新主界面头像
		new Pro22(uid, encrypt, uid, "MainActivity");
	}

	public static EditUserInfoActivityCallBack callback = new EditUserInfoActivityCallBack() {

		@Override
		public void callBackDelPhoto(JSONObject obj) {
			try {
				// Code 1 means success. A reply without "code" makes getInt throw in the else
				// branch; the exception is only printed.
				if (obj.has("code") && obj.getInt("code") == 1) {
					// Both lists are removed at the same index to keep ids and bytes paired.
					photoIds.remove(delIndex);
					photoBytes.remove(delIndex);
					photosChanged();
				} else {
					// The second argument 1 tells the result handler to close the progress dialog
					// along with the message.
					Tools.HandlerResultMsg(obj.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void callBackUpdPhoto(JSONObject obj) {
			try {
				if (obj.has("code") && obj.getInt("code") == 1) {
					// 新照片的 id 用于之后删除
					photoIds.add(obj.has("id") ? obj.getString("id") : null);
					photoBytes.add(updBytes);
					photosChanged();
				} else {
					Tools.HandlerResultMsg(obj.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void callBackEditUserBase(JSONObject obj) {
			try {
				if (obj.has("code") && obj.getInt("code") == 1) {
					// commit() writes the school synchronously before the shared DTO is updated.
					StaticConfig.myActivity.getSharedPreferences("user", Context.MODE_PRIVATE)
							.edit().putString("sch", school).commit();
					UserSharePreferenceDTO selfDTO = new UserSharePreferenceDTO();
					// 不覆盖已缓存的版本号
					selfDTO.setApkVer(-1);
					selfDTO.setResVer(-1);
					selfDTO.setSex(sex);
					selfDTO.setSchool(school);
					UserSharePreference.writeData(StaticConfig.myActivity, selfDTO);
					// The in-memory copy is updated as well, so other screens see the new sex and
					// school without rereading storage.
					if (StaticConfig.sharePreferenceDTO != null) {
						StaticConfig.sharePreferenceDTO.setSex(sex);
						StaticConfig.sharePreferenceDTO.setSchool(school);
					}
					Tools.CloseProgress();
					Toast.makeText(StaticConfig.myActivity, "保存成功", Toast.LENGTH_SHORT).show();
					// Finishes whatever activity is current, which is this screen if the user has
					// not left it.
					StaticConfig.myActivity.finish();
				} else {
					Tools.HandlerResultMsg(obj.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
