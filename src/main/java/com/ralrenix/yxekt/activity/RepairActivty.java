/*
 * Shows the repair-request form, where a house is picked from a string-array action sheet and a
 * photo comes from the camera or the gallery. Tapping the picture entry first creates an empty
 * timestamped file in the cache folder as tempfile, and the camera writes into it.
 * onActivityResult passes either that path or the gallery file's path to setPicToViewAllSmall.
 * That method writes a compressed copy under a new name, previews the image and deletes tempfile.
 * Submit and the history entry only show a toast.
 */
package com.ralrenix.yxekt.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

public class RepairActivty extends Activity {
	LinearLayout backllay;
	TextView title_tvid;
	TextView baoxiu_hous_TextView;//选择报修的房子
	TextView right_TextView;//历史记录
	TextView baoxiu_picture_TextView;//图片文件
	TextView submitTextView;//报修提交
	private static final int REQUESTCODE_PICK = 0;		// 相册选图标记
	private static final int REQUESTCODE_TAKE = 1;		// 相机拍照标记
	public String ROOT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Cache folder under the external storage root; the picture click handler creates it when
	 * needed.
	 */
	public String IMG_CACHE_PATH = ROOT_PATH + "/nxshjy/cache/";
	EditText baoxiu_content_EditText;//报修内容输入框
	ImageView picture_ImageView;
	/**
	 * Camera output file. It is created before the source sheet opens and deleted after each
	 * processed image.
	 */
	File tempfile = null;
	/**
	 * Path of the most recent compressed copy written by setPicToViewAllSmall.
	 */
	String filepath = "";

	String[] ytarr;
	String[] housarr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxiu);
		backllay = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_tvid = (TextView) findViewById(R.id.title_TextView);
		baoxiu_hous_TextView = (TextView) findViewById(R.id.baoxiu_hous_TextView);
		right_TextView = (TextView) findViewById(R.id.right_TextView);
		submitTextView = (TextView) findViewById(R.id.submitTextView);
		baoxiu_picture_TextView = (TextView) findViewById(R.id.baoxiu_picture_TextView);
		baoxiu_content_EditText = (EditText) findViewById(R.id.baoxiu_content_EditText);
		picture_ImageView = (ImageView) findViewById(R.id.picture_ImageView);
		
		right_TextView.setText(getString(R.string.baoxiu_righttitle));
		title_tvid.setText(getString(R.string.baoxiu_title));
		
		right_TextView.setVisibility(View.GONE);
		title_tvid.setVisibility(View.VISIBLE);
		backllay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		submitTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(RepairActivty.this, "接口权限暂未开放", Toast.LENGTH_SHORT).show();
			}
		});
		
		right_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(RepairActivty.this, "接口权限暂未开放", Toast.LENGTH_SHORT).show();
			}
		});
		
		baoxiu_hous_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseHousWay();
			}
		});
		
		baoxiu_picture_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Names have one-second resolution, so two taps within the same second reuse
					// an existing file.
					tempfile = new File(IMG_CACHE_PATH + getPhotoFileName());
					if (!tempfile.exists()) {
						// Parent folders must exist before createNewFile; if creation fails, a
						// toast is shown and the source sheet is not opened.
						tempfile.getParentFile().mkdirs();
						try {
							tempfile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(RepairActivty.this, "存储不可用", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				chooseImgWay();
			}
		});
	}
	
	/**
	 * 生成的图片名称
	 */
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG stays literal, giving names of the form IMG_ + 8 date digits + _ + 6 time
		// digits + .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * 选择图片上传方式
	 */
	private void chooseImgWay(){
		ytarr = getResources().getStringArray(R.array.chooseimgway);// 得到选项数组
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setTitle(getString(R.string.dialog_chooseimgway))
				.setCancelable(false).setCanceledOnTouchOutside(false);
		
		if (ytarr != null) {
			for(int i = 0 ; i<ytarr.length ; i++){
				dialog.addSheetItem(ytarr[i], ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// which is treated as 1-based, as in chooseHousWay: item 1 takes a
								// photo, item 2 opens the gallery, and other items do nothing.
								if (which == 1) {
									takePhone();//拍照
								} else if (which == 2) {
									//本地选取
									Intent pickIntent = new Intent(Intent.ACTION_PICK, null); 
									pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
									startActivityForResult(pickIntent, REQUESTCODE_PICK);
								}
							}
						});
			}		
		}
		dialog.show();
	}
	
	
	/**
	 * 选择报修的房子
	 */
	private void chooseHousWay(){
		housarr = getResources().getStringArray(R.array.choosehous);// 得到选项数组
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setTitle(getString(R.string.dialog_choosehous))
				.setCancelable(false).setCanceledOnTouchOutside(false);
			if (housarr != null) {
				for(int i = 0 ; i<housarr.length ; i++){
					dialog.addSheetItem(housarr[i], ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// which is 1-based, so tapping the first sheet item shows
									// housarr[0].
									baoxiu_hous_TextView.setText(housarr[which-1]);
								}
							});
				}
			}
			dialog.show();
	}
	
	/**
	 * 拍照
	 */
	private void takePhone(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image into tempfile, so onActivityResult reads that file
		// rather than the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempfile));
		startActivityForResult(intent, REQUESTCODE_TAKE);
	}

	/**
	 * Takes a thumbnail bitmap from the "data" extra, saves it over tempfile and shows it; nothing
	 * happens when the intent has no extras.
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			try {
				ImageUtil.saveBitmap(photo, tempfile.getAbsolutePath());
			} catch (IOException e1) {
				e1.printStackTrace();
			}  
			picture_ImageView.setImageBitmap(photo);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE_PICK:
			try {
				if (data != null && null != data.getData()){
					String[] imgs = {MediaStore.Images.Media.DATA}; 
					// Resolves the picked content URI to a file path through the DATA column. Any
					// failure, such as an empty cursor, is caught and logged, leaving the preview
					// unchanged.
					Cursor cursor = managedQuery(data.getData(), imgs, null, null, null); 
					int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String img_oldurl = cursor.getString(index); 
					setPicToViewAllSmall(img_oldurl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			// Only a successful capture is processed; a cancelled one leaves the empty tempfile in
			// place.
			if (resultCode == RESULT_OK && tempfile != null) {
				setPicToViewAllSmall(tempfile.getAbsolutePath());
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * 将图片压缩缩放  并放入本文件  再删除临时文件
	 * @param oldFilePath 原文件路径
	 */
	private void setPicToViewAllSmall(String oldFilePath){
		try {
			filepath = IMG_CACHE_PATH + getPhotoFileName();
			ImageUtil.fileToSmall(oldFilePath, filepath);
			// The preview is decoded from the source path, not from the compressed copy at
			// filepath.
			picture_ImageView.setImageBitmap(ImageUtil.getSmallBitmap(oldFilePath));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		//删除临时文件
		try {
			// Runs after a gallery pick too, where tempfile holds no image; the compressed copy at
			// filepath is kept.
			if(tempfile.exists()){
				tempfile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
