/*
 * Shows a tabbed list of math formula entries read from a SQLite database, with a banner ad and a
 * confirmation dialog on the back key. onCreate builds four tab buttons, selects the first tab and
 * creates the ad helper. Each tab press rebuilds the list by running ListData's query for that tab
 * and binding the rows to FormulaAdapter. onResume reruns the expansion-file check. Its fileExists
 * flag decides whether tapping a formula row opens Math_Formula with the row's grade and image
 * index or shows an error dialog. The ad helper is created in onCreate, which runs before onResume
 * and onKeyDown use it.
 */
package com.zalvazo.edu.math.college.kor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;
import com.zalvazo.edu.math.college.kor.data.Common;
import com.zalvazo.edu.math.college.kor.data.DataBaseHelper2;
import com.zalvazo.edu.math.college.kor.data.ListData;

import java.util.ArrayList;

public class Math_Main extends Activity {

	ListView lv_listview;
	LinearLayout ll_tab_layer;
	ArrayList<ListData> arraylist=new ArrayList<ListData>();
	SQLiteDatabase smartDB;
	DataBaseHelper2 smartSQLAdapter;
	
	
	/**
	 * initWidget reads str_tabs by tab index, so this count must not exceed the length of
	 * str_tabs.
	 */
	final int maxtab=4;
	String[] str_tabs={"수학1","수학2","미적분1","확률과\n통계"};
	Button[] btn_tabs=new Button[maxtab];
	
	/**
	 * Stays false until the first onResume; ExtendedCheck rewrites it on every resume, and the row
	 * click handlers read it.
	 */
	boolean fileExists=false;

	
	AdViewUtil ad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_main);
		// initWidget must run before SelectTab, because SelectTab walks the buttons added to
		// ll_tab_layer and sets the adapter on lv_listview.
		initWidget();
		SelectTab(0);
		
		initAdView();
	}	
	
	@Override
	protected void onResume() {
		ad.initMediumView(this);
		// The check runs again on each resume, so a file that is removed or restored while the app
		// is in the background changes what formula taps do.
		ExtendedCheck();
		super.onResume();
	}

	// Checks that the main expansion file for this version is present with the expected size
	public void ExtendedCheck() {
		PackageManager pm = Math_Main.this.getPackageManager();
		PackageInfo pinfo = null;
		try {
			pinfo = pm.getPackageInfo(Math_Main.this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String mainFileName = Helpers.getExpansionAPKFileName(this, true,
				pinfo.versionCode);
		// Helpers.doesFileExist reports the file as present only if its length equals this byte
		// count, so a partly written file counts as absent.
		long mainFileSize = 11838091;
		fileExists = Helpers.doesFileExist(this, mainFileName, mainFileSize,
				false);
		
		// Debug builds skip the result, so formula rows always open even without the file.
		if(Common.DEBUG){
			fileExists=true;
		}
	}

	/**
	 * One holder is stored in each inflated row's tag, so getView looks up the six sub-views once
	 * per row rather than on every bind.
	 */
	class Formula_Holder{
		LinearLayout ll_title;
		LinearLayout ll_subtitle;
		LinearLayout ll_formula;
		TextView tv_title;
		TextView tv_subtitle;
		TextView tv_formula;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed (returns true); every other key returns false.
		boolean retvalue = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AlertDialog.Builder d = new AlertDialog.Builder(this);

			d.setMessage("종료 하시겠습니까?");
			// The medium ad view is placed inside the dialog only when the helper can supply one.
			if(ad.GetMediumView(Math_Main.this)!=null){
				d.setView(ad.GetMediumView(Math_Main.this));
			}
			d.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			d.setNegativeButton("취소",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining to exit rebuilds the medium ad view, so the next exit
							// dialog gets a fresh one; cancelling does the same below.
							ad.initMediumView(Math_Main.this);
						}
					});
			d.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ad.initMediumView(Math_Main.this);
				}
			});
			d.show();
			retvalue = true;
			break;
		}
		return retvalue;
	}
	
	void initWidget() {
		ll_tab_layer = (LinearLayout) findViewById(R.id.ll_tab_layer);
		for(int i=0; i<maxtab; i++){
			// Weight 1.0 on every button makes the four tabs share the bar's width equally.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
			Button btn = new Button(this);
			btn.setLayoutParams(param);
			btn.setText(str_tabs[i]);
			btn.setTextAppearance(this, R.style.tabstyle);
			btn.setBackgroundResource(R.drawable.bg_tab_selector);
			btn.setGravity(Gravity.CENTER);
			btn.setPadding(0, 0, 0, 0);
			ll_tab_layer.addView(btn);

			// A final copy of i is needed so each listener selects its own tab.
			final int tab=i;
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectTab(tab);
				}
			});
			
		}
		lv_listview=(ListView)findViewById(R.id.lv_list);
	}
	private void SelectTab(int select){
		// Exactly one tab ends up selected, which drives the selected state of bg_tab_selector.
		for(int i=0; i<ll_tab_layer.getChildCount(); i++){
			if(select==i){
				ll_tab_layer.getChildAt(i).setSelected(true);
			}else{
				ll_tab_layer.getChildAt(i).setSelected(false);
			}
		}
		ArrayList<ListData> dataList = new ArrayList<ListData>();
		smartSQLAdapter = DataBaseHelper2.getInstance(getApplicationContext(), Common.DBFILENAME);
		smartDB = null;
		smartDB = smartSQLAdapter.getDatabase();
		// Tab indexes 0 to 3 map to query arguments 1 to 4; for example, pressing the third tab
		// (index 2) runs getQuery(3).
		Cursor cursor = smartDB.rawQuery(ListData.getQuery(select+1), null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and the list shows nothing.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ListData data = new ListData(cursor);
			dataList.add(data);
			cursor.moveToNext();
		}
		cursor.close();
		// A new adapter on each tab switch replaces the previous tab's rows entirely.
		FormulaAdapter adapter=new FormulaAdapter(this, R.layout.layout_row_formula, dataList);
		lv_listview.setAdapter(adapter);
	}	
	private class FormulaAdapter extends BaseAdapter {
        private Context mContext;
        private int mCellLayout;
        private ArrayList<ListData> lists;
        private LayoutInflater mLiInflater;
        int textsize=0;
        
        
		public FormulaAdapter( Context c, int cellLayout, ArrayList<ListData> arrayList) {
			mContext = c;
            mCellLayout = cellLayout;
            lists=arrayList;
            mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A null convertView means no recycled row is available, so a new row is inflated and
			// given its holder. Otherwise the recycled row keeps the holder it already has.
			if(convertView==null){
				convertView=mLiInflater.inflate(mCellLayout, parent, false);
				Formula_Holder holder=new Formula_Holder();
				holder.ll_title=(LinearLayout)convertView.findViewById(R.id.LL_List_Title);
				holder.ll_subtitle=(LinearLayout)convertView.findViewById(R.id.LL_List_Subtitle);
				holder.ll_formula=(LinearLayout)convertView.findViewById(R.id.LL_List_Formula);
				holder.tv_title=(TextView)convertView.findViewById(R.id.TV_Title_Name);
				holder.tv_subtitle=(TextView)convertView.findViewById(R.id.TV_Formula_Subtitle);
				holder.tv_formula=(TextView)convertView.findViewById(R.id.TV_Formula_Name);
				convertView.setTag(holder);
			}
			Formula_Holder holder=(Formula_Holder)convertView.getTag();
			
			// The row's type picks which of the three blocks is visible. An unrecognised type
			// hides all three, so a recycled row shows nothing left over from its earlier use.
			if(lists.get(position).getType().equals("title")){
				holder.ll_title.setVisibility(View.VISIBLE);
				holder.ll_subtitle.setVisibility(View.GONE);
				holder.ll_formula.setVisibility(View.GONE);
				holder.tv_title.setText(lists.get(position).getTitle());
			}else if(lists.get(position).getType().equals("subtitle")){
				holder.ll_title.setVisibility(View.GONE);
				holder.ll_subtitle.setVisibility(View.VISIBLE);
				holder.ll_formula.setVisibility(View.GONE);
				holder.tv_subtitle.setText(lists.get(position).getTitle());
			}else if(lists.get(position).getType().equals("formula")){
				holder.ll_title.setVisibility(View.GONE);
				holder.ll_subtitle.setVisibility(View.GONE);
				holder.ll_formula.setVisibility(View.VISIBLE);
				holder.tv_formula.setText(lists.get(position).getTitle());
			}else{
				holder.ll_title.setVisibility(View.GONE);
				holder.ll_subtitle.setVisibility(View.GONE);
				holder.ll_formula.setVisibility(View.GONE);
			}
			
			// The listener is replaced on every bind, so it always refers to the position
			// currently shown.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only formula rows respond to a tap; title and subtitle rows ignore it.
					if(lists.get(position).getType().equals("formula")){
						if(fileExists){
							Intent intent=new Intent(Math_Main.this, Math_Formula.class);
							intent.putExtra("grade", lists.get(position).getGrade());
							intent.putExtra("img_idx", lists.get(position).getImg_idx());
							startActivity(intent);
						}else{
							AlertDialog.Builder d = new AlertDialog.Builder(Math_Main.this);
							d.setMessage("\n설치파일이 손상되었습니다.\n앱을 다시 설치해주시기 바랍니다.\n");
							d.setPositiveButton("확인",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
							d.show();
						}
					}
				}
			});
			return convertView;
		}
	}
	
	
	
	
	
	private void initAdView(){
		ad=new AdViewUtil(getApplicationContext());
		ad.initAdView(findViewById(R.id.ll_banner), this, Math_Main.this);
	}
	private void DestroyAdView(){
		ad.DestroyAdView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ad view is released when the activity is destroyed.
		DestroyAdView();
	}
	
}
