/*
 * Complaint form screen: the user picks a complaint type and a house from resource string arrays
 * shown in action sheets, and attaches a picture from the camera or the gallery. Clicking the
 * picture row first creates an empty timestamped file under IMG_CACHE_PATH and keeps it in
 * tempfile, then opens the source sheet. The camera writes into that file, and onActivityResult
 * passes either that path or the gallery image's resolved path to setPicToViewAllSmall. That
 * method writes a compressed copy, shows a small preview and deletes tempfile. The header's right
 * text and the submit button only show a toast.
 */
package com.ralrenix.yxekt.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.utils.ImageUtil;
import com.ralrenix.yxekt.view.ActionSheetDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类名称：ComplaintActivty
 */
public class ComplaintActivty extends Activity implements View.OnClickListener {

	LinearLayout backllay;
	TextView title_tvid, right_TextView, complaint_type_TextView,
			baoxiu_hous_TextView, baoxiu_picture_TextView, submitTextView;
	String[] housarr;
	String[] typearr;
	/**
	 * Evaluated once when the activity object is constructed; IMG_CACHE_PATH ends in a slash so a
	 * bare file name can be appended directly.
	 */
	public String ROOT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	public String IMG_CACHE_PATH = ROOT_PATH + "/nxshjy/cache/";

	ImageView picture_ImageView;
	String[] ytarr;

	private static final int REQUESTCODE_PICK = 0; // 相册选图标记
	private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
	/**
	 * Replaced on every click of the picture row; takePhone and setPicToViewAllSmall read it, and
	 * the sheet that leads to them only opens after it is set.
	 */
	File tempfile = null;
	EditText baoxiu_content_EditText;
	/**
	 * Path of the compressed copy written by the last setPicToViewAllSmall call; stays empty until
	 * a picture is processed.
	 */
	String filepath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);

		backllay = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_tvid = (TextView) findViewById(R.id.title_TextView);
		complaint_type_TextView = (TextView) findViewById(R.id.complaint_type_TextView);
		baoxiu_hous_TextView = (TextView) findViewById(R.id.baoxiu_hous_TextView);
		baoxiu_picture_TextView = (TextView) findViewById(R.id.baoxiu_picture_TextView);
		right_TextView = (TextView) findViewById(R.id.right_TextView);
		submitTextView = (TextView) findViewById(R.id.submitTextView);
		picture_ImageView = (ImageView) findViewById(R.id.picture_ImageView);
		baoxiu_content_EditText = (EditText) findViewById(R.id.baoxiu_content_EditText);
		title_tvid.setText(getString(R.string.complaint_title));
		right_TextView.setText(getString(R.string.baoxiu_righttitle));
		title_tvid.setVisibility(View.VISIBLE);
		// The right text gets a label but starts hidden, though its click listener is still
		// registered.
		right_TextView.setVisibility(View.GONE);
		backllay.setOnClickListener(this);
		right_TextView.setOnClickListener(this);
		complaint_type_TextView.setOnClickListener(this);
		baoxiu_hous_TextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		baoxiu_picture_TextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_LinearLayout:
			finish();
			break;
		case R.id.right_TextView:
			Toast.makeText(this, "接口权限暂未开放", Toast.LENGTH_SHORT).show();
			break;
		case R.id.complaint_type_TextView:
			chooseTypeWay();
			break;
		case R.id.baoxiu_hous_TextView:
			chooseHousWay();
			break;
		case R.id.baoxiu_picture_TextView:
			// The file must exist before the sheet opens so the camera has a target; mkdirs
			// creates the cache folder on first use, and if createNewFile throws, the toast is
			// shown and the return skips the sheet.
			tempfile = new File(IMG_CACHE_PATH + getPhotoFileName());
			if (!tempfile.exists()) {
				tempfile.getParentFile().mkdirs();
				try {
					tempfile.createNewFile();
				} catch (IOException e2) {
					e2.printStackTrace();
					Toast.makeText(this, "存储不可用", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			chooseImgWay();
			break;
		case R.id.submitTextView:
			Toast.makeText(this, "接口权限暂未开放", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * The pattern has one-second resolution, so two calls within the same second return the same
	 * name.
	 */
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void chooseImgWay() {
		ytarr = getResources().getStringArray(R.array.chooseimgway);
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setTitle(getString(R.string.dialog_chooseimgway))
				.setCancelable(false).setCanceledOnTouchOutside(false);
		if (ytarr != null) {
			for (int i = 0; i < ytarr.length; i++) {
				dialog.addSheetItem(ytarr[i], ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// which counts items from 1, as the which - 1 indexing in the
								// other sheets shows: item 1 starts the camera, item 2 opens the
								// gallery picker for external images, and any other value does
								// nothing.
								if (which == 1) {
									takePhone();
								} else if (which == 2) {
									Intent pickIntent = new Intent(
											Intent.ACTION_PICK, null);
									pickIntent
											.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													"image/*");
									startActivityForResult(pickIntent,
											REQUESTCODE_PICK);// 跳转到相册
								}
							}
						});
			}
		}
		dialog.show();

	}

	private void chooseHousWay() {
		housarr = getResources().getStringArray(R.array.choosehous);
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setTitle(getString(R.string.dialog_choosehous))
				.setCancelable(false).setCanceledOnTouchOutside(false);
		if (housarr != null) {
			for (int i = 0; i < housarr.length; i++) {
				dialog.addSheetItem(housarr[i], ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// which - 1 turns the 1-based item number into an array index;
								// tapping the third item passes 3 and shows housarr[2].
								baoxiu_hous_TextView.setText(housarr[which - 1]);
							}
						});
			}
		}
		dialog.show();
	}

	private void chooseTypeWay() {
		typearr = getResources().getStringArray(R.array.choosetype);
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setTitle(getString(R.string.dialog_choosetype))
				.setCancelable(false).setCanceledOnTouchOutside(false);
		if (typearr != null) {
			for (int i = 0; i < typearr.length; i++) {
				dialog.addSheetItem(typearr[i], ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Same 1-based mapping as the house sheet: item 1 shows
								// typearr[0].
								complaint_type_TextView.setText(typearr[which - 1]);
							}
						});
			}
		}
		dialog.show();
	}

	// 拍照设置图片
	private void takePhone() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Passing EXTRA_OUTPUT makes the camera write the full image into tempfile, which is why
		// the REQUESTCODE_TAKE branch reads tempfile's path and ignores the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempfile));
		startActivityForResult(intent, REQUESTCODE_TAKE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			try {
				// resultCode is not checked here; a cancelled pick usually returns no data, and
				// that case is skipped.
				if (data != null && data.getData() != null) {
					String[] imgs = new String[] { MediaStore.Images.Media.DATA };
					// The content Uri is resolved to a file path through the DATA column;
					// managedQuery ties the cursor to the activity's lifecycle, so it is not
					// closed here.
					Cursor cursor = this.managedQuery(data.getData(), imgs,
							null, null, null);
					int index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
					cursor.moveToFirst();
					String img_oldurl = cursor.getString(index);
					setPicToViewAllSmall(img_oldurl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUESTCODE_TAKE:
			// Only a confirmed capture is processed; a cancelled capture leaves tempfile
			// untouched.
			if (resultCode == RESULT_OK) {
				setPicToViewAllSmall(tempfile.getAbsolutePath());
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 一次性的处理图片，并且压缩图片大小
	 */
	private void setPicToViewAllSmall(String oldFilePath) {
		try {
			// A fresh timestamped name is taken for the compressed copy, separate from tempfile.
			filepath = IMG_CACHE_PATH + getPhotoFileName();
			// 压缩图片
			ImageUtil.fileToSmall(oldFilePath, filepath);
			// The preview is decoded from the original path, not from the compressed copy.
			picture_ImageView.setImageBitmap(ImageUtil
					.getSmallBitmap(oldFilePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 删除拍照过程中产生的文件
		try {
			// This runs even if compression failed; for a gallery pick tempfile is the empty
			// placeholder made on click, and for a camera shot it is the photo itself, deleted
			// only after compression and preview have read it.
			if (tempfile.exists()) {
				tempfile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
