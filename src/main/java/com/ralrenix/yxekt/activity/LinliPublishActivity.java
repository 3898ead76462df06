/*
 * Lets the user write a post of up to 200 characters, attach photos and publish it. Photos come
 * from the camera or the gallery and are shrunk into a cache folder. Their paths are kept in
 * temfiles, whose last entry is the "add" placeholder that the grid shows as its add button.
 * Publishing first uploads every temfiles entry on the thread pool, and each upload posts message
 * 91 to the handler. The handler collects the returned image addresses into array; once every
 * entry has reported, it sends the text and the images in one post, whose reply arrives as message
 * 1000. Message 505 removes a photo by its grid position.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.AddDynamicGridviewAdapter;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.ImageUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.view.ActionSheetDialog;
import com.ralrenix.yxekt.view.ActionSheetDialog.OnSheetItemClickListener;
import com.ralrenix.yxekt.view.ActionSheetDialog.SheetItemColor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinliPublishActivity extends StsActivity {
	EditText linlipublishEditText;
	TextView mytitle_right_tvid;
	TextView linli_countTextView;
	TextView linli_locationTextView;
	GridView adddynamic_gridview;
	BasicBean basicBean;
	/**
	 * Number of upload replies (message 91) received in the current publish; it is compared with
	 * temfiles.size() to tell when every upload is done, and it is reset to 0 on each publish
	 * click.
	 */
	int imgcount = 0;
	/**
	 * Set when any upload in the current publish fails; it is checked only after the last reply,
	 * so the post is sent only when no upload failed.
	 */
	boolean imgfailed;
	
	/**
	 * Image addresses returned by the uploads, each held as an object {"img": address}; it is
	 * rebuilt empty on each publish click and sent as the img field by submitData.
	 */
	JSONArray array = new JSONArray();
	
	/**
	 * Runs on the main thread and takes results from the background tasks and the grid adapter: 90
	 * reloads the grid, 91 reports one finished upload, 100 stops the progress dialog, 505 removes
	 * the photo at the position in obj, and 1000 means the publish reply is ready.
	 */
	android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 90:
				loadgridview();
				break;
			case 91:
				imgcount++;
				// arg1 is 1 for a photo whose upload failed or gave no address
				if (msg.arg1 == 1) {
					imgfailed = true;
				}
				// Only a non-null address is kept, so an entry that returned no address adds no
				// image.
				if(msg.obj != null && temfiles!= null && temfiles.size()>0){
					String imgurl = (String) msg.obj;
					try {
						array.put(new JSONObject().put("img", imgurl));
					} catch (Exception e1) {
					}
				}
				// The count includes the "add" placeholder, because the publish click uploads
				// every entry; with two photos the post is sent after the third reply.
				if(imgcount == temfiles.size()){
					// A single failed photo stops the whole post.
					if (imgfailed) {
						stopProgressDialog();
						showToast(getString(R.string.str_do_fail));
					} else if (isNetworkConnected(LinliPublishActivity.this)) {
						startProgressDialog();
						submitData();
					}else{
						stopProgressDialog();
						showToast(getString(R.string.net_work_not_use));
					}
				}
				break;
			case 100:
				stopProgressDialog();
				break;
			case 505:
				if(msg.obj != null){
					int pos = (Integer) msg.obj;
					// pos must be a valid index into temfiles; -1 is ignored.
					if(temfiles != null && temfiles.size()>pos && pos!=-1){
						temfiles.remove(pos);
						loadgridview();
					}
				}
				break;
			case 1000:
				// The server reports success with result "000"; any other result, or a missing
				// bean, shows the server message or a generic failure.
				if (basicBean != null && basicBean.getResult() != null
						&& basicBean.getResult().equals("000")) {
					showToast(getString(R.string.str_linli_publishsuccess));
					finish();
				} else {
					if (basicBean != null && basicBean.getMsg() != null) {
						showToast(basicBean.getMsg());
					} else {
						showToast(getString(R.string.str_do_fail));
					}
				}
				stopProgressDialog();
				break;
			}
		}
	};

	String[] ytarr;
	private static final int REQUESTCODE_PICK = 0;
	private static final int REQUESTCODE_TAKE = 1;
	private static final int REQUESTCODE_CUTTING = 2;
	File tempfile = null;

	ArrayList<File> files = new ArrayList<File>();
	public String ROOT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Builds the path from the external storage root plus xyekt/cache/, joined with the platform
	 * separator and ending in one, so a file name can be appended directly.
	 */
	public String IMG_CACHE_PATH = ROOT_PATH
			+ Environment.getExternalStorageDirectory().separator + "xyekt"
			+ Environment.getExternalStorageDirectory().separator + "cache"
			+ Environment.getExternalStorageDirectory().separator;
	/**
	 * Paths of the chosen photos in grid order, followed by the "add" placeholder, which must stay
	 * last because the grid click and the code that adds photos rely on that.
	 */
	ArrayList<String> temfiles = new ArrayList<String>();

	String filepath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linli_publish);
		// Seeds the placeholder so that a post with no photos shows only the add button.
		temfiles.add("add");
		((TextView) findViewById(R.id.title_TextView))
				.setText(getString(R.string.str_linli_publishnew));
		linlipublishEditText = (EditText) findViewById(R.id.linlipublishEditText);
		mytitle_right_tvid = (TextView) findViewById(R.id.right_TextView);
		linli_countTextView = (TextView) findViewById(R.id.linli_countTextView);
		linli_locationTextView = (TextView) findViewById(R.id.linli_locationTextView);
		mytitle_right_tvid.setVisibility(View.VISIBLE);
		adddynamic_gridview = (GridView) findViewById(R.id.linlipublishGridView);
		adddynamic_gridview.setVisibility(View.VISIBLE);
		adddynamic_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Shows the saved location address and the user nickname from shared preferences when they
		// are present.
		if(SharePerfenceUtil.getLocationInfo(getApplicationContext()).getAddress()!=null){
			linli_locationTextView.setText(SharePerfenceUtil.getLocationInfo(getApplicationContext()).getAddress());
		}
		if(SharePerfenceUtil.getUserInfos(getApplicationContext()).getNickname()!=null){
			((TextView) findViewById(R.id.username_TextView)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.username_TextView)).setText(SharePerfenceUtil.getUserInfos(getApplicationContext()).getNickname());
		}else{
			((TextView) findViewById(R.id.username_TextView)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.username_TextView)).setText("");
		}
		initListener();
		loadgridview();
	}

	/**
	 * [Summary] submitData
	 * 发表
	 * @return void
	 */
	private void submitData() {
		// Nothing is sent if the inherited thread-pool manager is null.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					try {
						HttpUtil httpUtil = new HttpUtil();
						HashMap<String, String> pram = new HashMap<String, String>();
						try {
							// A failure while reading these values is only logged, and the post is
							// still sent with whatever was put in the map.
							pram.put("uid", SharePerfenceUtil.getUserInfos(LinliPublishActivity.this).getId());
							pram.put("content", linlipublishEditText.getText().toString());
							if(array!=null){
								pram.put("img", array.toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						String json = httpUtil.doPost(getString(R.string.ip)
								.concat(getString(R.string.url_linlipublish)),
								pram);
						// basicBean keeps its earlier value when there is no reply, and message
						// 1000 is sent in every case so that the dialog is closed.
						if (json != null) {
							basicBean = JsonUtils.analyBasicResult(json);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(1000);
				}
			});
		}
	}

	/**
	 * Builds a name from the current time to the second, IMG_ then date and time, then
	 * _adddynamicimg.jpg, so two calls in the same second give the same name.
	 */
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + "_adddynamicimg"+ ".jpg";
	}

	/**
	 * [Summary] initListener 初始化监听 控件
	 * @return void
	 */
	private void initListener() {
		linlipublishEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps the text at 200 characters. Longer input is cut back, which fires this
				// watcher again with exactly 200 characters, and the counter then ends on the zero
				// text. Otherwise the counter shows 200 minus the length; for example, 150
				// characters show 50 left.
				int length = 200;
				if (s.length() > length) {
					linlipublishEditText.setText(s.subSequence(0, length));
					linli_countTextView
							.setText(getString(R.string.str_linli_countzero));
					linlipublishEditText.setSelection(length);
				} else if (!TextUtils.isEmpty(s)) {
					if (length - s.length() > -1) {
						linli_countTextView.setText(getString(R.string.str_linli_countshuru)
								+ (length - s.length())+getString(R.string.str_linli_countzi));
					} else {
						linli_countTextView
								.setText(getString(R.string.str_linli_countzero));
					}
				} else {
					linli_countTextView
							.setText(getString(R.string.str_linli_count));
				}
			}
		});

		mytitle_right_tvid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network connection the click does nothing.
				if (isNetworkConnected(LinliPublishActivity.this)) {
					startProgressDialog(getString(R.string.str_updating));	
					if(temfiles != null && temfiles.size()>0){
						// Resets the per-publish state so that a retry starts counting from zero
						// with an empty image list.
						imgcount = 0;
						imgfailed = false;
						array = new JSONArray();
						// Starts one task per entry, including the placeholder, so that the
						// handler's count can reach temfiles.size().
						for(int i = 0;i<temfiles.size();i++){
							submitUserIcon(temfiles.get(i));
						}
					}
				}
			}

			/**
			 *图片上传
			 */
			protected void submitUserIcon(String filepath) {
				if (manager != null) {
					manager.addTask(new Runnable() {

						@Override
						public void run() {
							String json = null;
							HttpUtil httpUtil = new HttpUtil();
							File file = null;
							try {
								// The placeholder keeps file null, so its reply never sets the
								// failure flag.
								if(!filepath.equals("add")){
									file = new File(filepath);
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							String url = httpUtil.uploadFileAndDataWithSign(
									getString(R.string.ip)
											.concat(getString(R.string.url_updateimg)),
									null, file);
							if (url != null) {
								try {
									json = JsonUtils
											.analyBasicUpdateStringResult(url);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// A reply is posted in every case, including failure, so that the
							// handler's count can reach the total.
							Message.obtain(handler, 91, file != null && json == null ? 1 : 0, 0, json).sendToTarget();
						}
					});
				}
			}
		});

		((LinearLayout) findViewById(R.id.back_LinearLayout))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		adddynamic_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last cell, the add placeholder, opens the picker.
				if (position == temfiles.size() - 1) {
					// An empty target file is created first for the camera to write into; if it
					// can't be created, the picker is not shown.
					tempfile = new File(IMG_CACHE_PATH + getPhotoFileName());
					if (!tempfile.exists()) {
						tempfile.getParentFile().mkdirs();
						try {
							tempfile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							showToast("存储不可用");
							return;
						}
					}
					chooseImgWay();
				}
			}
		});
	}

	/**
	 * 拍照 或者  相册获取照片
	 */
	private void chooseImgWay() {
		// Adds one sheet item per string in the array; a which value of 1 takes a photo, 2 opens
		// the gallery, and any other value does nothing.
		ytarr = getResources().getStringArray(R.array.chooseimgway);
		ActionSheetDialog dialog = new ActionSheetDialog(LinliPublishActivity.this);
		dialog.builder().setTitle(getString(R.string.dialog_chooseimgway))
				.setCancelable(false).setCanceledOnTouchOutside(false);

		if (ytarr != null) {
			for (int i = 0; i < ytarr.length; i++) {
				dialog.addSheetItem(ytarr[i], SheetItemColor.Blue,
						new OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								if (which == 1) {
									takePhone();
								} else if (which == 2) {
									Intent pickIntent = new Intent(
											Intent.ACTION_PICK, null);
									pickIntent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(pickIntent,
											REQUESTCODE_PICK);
								}
							}
						});
			}
		}
		dialog.show();
	}

	/**
	 * 拍照
	 */
	private void takePhone() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image into tempfile, which is why onActivityResult reads that
		// path and not the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempfile));
		startActivityForResult(intent, REQUESTCODE_TAKE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE_PICK:
			try {
				// Resolves the picked item to a file path through the media DATA column; a
				// cancelled pick brings no data and is skipped.
				String[] imgs = { MediaStore.Images.Media.DATA };
				if(data!=null && data.getData()!=null){
					Cursor cursor = managedQuery(data.getData(), imgs, null, null,
						null);
					int photo_index = cursor.getColumnIndexOrThrow(imgs[0]);
					cursor.moveToFirst();
					String img_oldurl = cursor.getString(photo_index);
					setPicToViewAllSmall(img_oldurl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUESTCODE_TAKE:
			// Only a successful capture is used, since tempfile is still empty otherwise.
			if (resultCode == RESULT_OK) {
				setPicToViewAllSmall(tempfile.getAbsolutePath());
			}
			break;
		case REQUESTCODE_CUTTING:
			// Reads the bitmap returned in the intent extras.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shrinks the source image into a new cache file and, if the result is not empty, inserts its
	 * path before the placeholder and redraws the grid. tempfile is then deleted in every case,
	 * since it was only the camera target or the empty file made by the grid click.
	 */
	private void setPicToViewAllSmall(String oldFilePath) {
		try {
				filepath = IMG_CACHE_PATH + getPhotoFileName();
				ImageUtil.fileToSmall(oldFilePath, filepath);
				File file = new File(filepath);
				if (file.length() > 0) {
					files.add(file);
					temfiles.remove(temfiles.size() - 1);
					temfiles.add(filepath);
					temfiles.add("add");
					loadgridview();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			if(tempfile.exists()){
				tempfile.delete();//移除图片
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			try {
				ImageUtil.saveBitmap(photo, tempfile.getAbsolutePath());
				files.add(tempfile);
				// The placeholder is removed, the new path is added, and the placeholder is added
				// back so that it stays last.
				temfiles.remove(temfiles.size() - 1);
				temfiles.add(tempfile.getAbsolutePath());
				temfiles.add("add");
				loadgridview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new adapter over temfiles on each change and hands it the handler; case 505 expects
	 * a position as an Integer in obj.
	 */
	private void loadgridview() {
		if (temfiles == null || temfiles.size() == 0) {
			return;
		}
		AddDynamicGridviewAdapter adapter = new AddDynamicGridviewAdapter(
				LinliPublishActivity.this, temfiles,handler);
		adddynamic_gridview.setAdapter(adapter);
	}
}
