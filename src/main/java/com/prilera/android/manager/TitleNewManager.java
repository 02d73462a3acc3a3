/*
 * Configures the same title bar view ids as TitleManager, with the same steps and argument rules.
 * The main showTitle sets the title or a search box, then the left layout, then the right label,
 * then applies icon codes in array order, so the codes run last and win. Two icon codes act
 * differently here. HOME fills the right label with fixed text, so it replaces any label set from
 * right earlier in the same call. USERINFO only hides icons and leaves icon3 as it was.
 */
package com.prilera.android.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.view.SearchEditText;

public class TitleNewManager {

	/**
	 * 2 带筛选图标
	 * 3 没有筛选图标
	 * 4 带搜索编辑框
	 * 5 带搜索转让框
     * 8 首页的签到攻略
	 */
	public static final int USER_CENTER=1;
	/**
	 * These are the icon codes matched against titleIcon; unmatched values are skipped. Codes 4
	 * and 5 double as the what values that choose a search box.
	 */
	public static final int FILTRATE=2;
	public static final int NOFILTRATE=3;
	public static final int INVESTSEARCH=4; //项目搜索编辑框
	public static final int TRANSFERSEARCH=5; //转让搜索编辑框
	public static final int MESSAGE=6;
	public static final int Screen = 7;
	public static final int HOME = 8; //签到攻略
    public static final int USERINFO = 9;
    public static final int MORE = 10;


	/**
	 *
	 * @param from
	 * @param titleIcon int数组参数
	 * @param info Object 对象是什么类型最后就显示返回值类型
	 * @param isText true：显示标题，false：显示编辑框
	 * @param what 0:正常，4：项目搜索，5：转让搜索
	 * @param actionBar 0:隐藏，>0:显示 1:不设置点击事件，其它:点击事件为finish
	 * @param right 0:隐藏，>0:显示文字
	 */
	public static void showTitle(final Activity from , int[] titleIcon ,Object info ,boolean isText,int what,int actionBar,int right){


		// All these ids must exist in the Activity's layout, since each cast result is used
		// directly.
		TextView tv_title  =  (TextView)from.findViewById(R.id.top_title_tv);
		ImageView top_left_icon = (ImageView) from.findViewById(R.id.top_left_icon);
		ImageView top_right_icon3 = (ImageView) from.findViewById(R.id.top_right_icon3);
		
		SearchEditText top_search_edit = (SearchEditText) from.findViewById(R.id.top_search_edit);
		SearchEditText top_transfer_search_edit = (SearchEditText) from.findViewById(R.id.top_transfer_search_edit);

		if(isText){
			top_search_edit.setVisibility(View.GONE);
			top_transfer_search_edit.setVisibility(View.GONE);
			// Only a positive Integer resource id or any String changes the title; null or other
			// types leave it as it was.
			if(info instanceof Integer){
				int title =(Integer)info;
				if(title > 0){
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(title);
				}
			}else if(info instanceof String){
				tv_title.setVisibility(View.VISIBLE);
				String  title = (String) info;
				tv_title.setText(title);
			}
		}else{
			// Only the two search codes hide the title. Other values of what hide both search
			// boxes and leave the title's visibility unchanged.
			if(what == TitleNewManager.INVESTSEARCH){//项目搜索编辑框
				top_search_edit.setVisibility(View.VISIBLE);
				top_transfer_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			}else if(what == TitleNewManager.TRANSFERSEARCH){//转让搜索编辑框
				top_transfer_search_edit.setVisibility(View.VISIBLE);
				top_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			}else{ //隐藏两个搜索框
				top_search_edit.setVisibility(View.GONE);
				top_transfer_search_edit.setVisibility(View.GONE);
			}

		}
		
		if(actionBar>0){
			LinearLayout ll = (LinearLayout) from.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
			// actionBar 1 shows the layout without a click handler. Larger values attach finish()
			// and also set the hidden label's text from that resource id.
			if(actionBar != 1){
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						from.finish();
					}
				});
			}
			TextView tv = (TextView)from.findViewById(R.id.top_left_tv);
			if(actionBar != 1)
				tv.setText(actionBar);
			tv.setVisibility(View.GONE);
		}

		// When positive, right is the resource id for the right label; a HOME icon code later in
		// this call replaces that text.
		if(right>0){
			LinearLayout ll = (LinearLayout) from.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView)from.findViewById(R.id.top_right_tv);
			tv.setText(right);
		}

		if(titleIcon != null){
			// Later codes overwrite earlier ones. For example, {Screen, MORE} ends with icon3 GONE
			// because MORE runs second.
			for(int icon:titleIcon){
				switch (icon) {
				case TitleNewManager.FILTRATE:
					from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon).setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					break;
				case TitleNewManager.NOFILTRATE:
					from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					break;
				case TitleNewManager.MESSAGE:
					ImageView iv = (ImageView) from.findViewById(R.id.top_right_icon);
					iv.setImageResource(R.drawable.menu_collection_02);
					iv.setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					break;
				// Only the left icon is revealed and icon3 hidden; the other right icons keep
				// their earlier state.
				case TitleNewManager.USER_CENTER:
					ImageView iv_icon =(ImageView)from.findViewById(R.id.top_left_icon);
					iv_icon.setVisibility(View.VISIBLE);	
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					break;
				// This shows the right layout with fixed text and hides every icon. Because it
				// runs after the right step, it wins even when right was positive.
				case TitleNewManager.HOME:
					from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
					top_left_icon.setVisibility(View.GONE);
					from.findViewById(R.id.top_right_ll).setVisibility(View.VISIBLE);
					((TextView)from.findViewById(R.id.top_right_tv)).setText("签到攻略");

					break;
				// Unlike HOME and MORE, this leaves icon3's visibility and image untouched.
				case TitleNewManager.USERINFO:
					from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
					top_left_icon.setVisibility(View.GONE);
					break;
                case TitleNewManager.MORE:
                    from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
                    from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
                    from.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
                    from.findViewById(R.id.top_left_icon).setVisibility(View.GONE);
                        break;
				case TitleNewManager.Screen:
					from.findViewById(R.id.top_right_icon).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_left_icon).setVisibility(View.GONE);
					// icon3 gets a background resource, so any image set on it stays drawn above
					// that background.
					from.findViewById(R.id.top_right_icon3).setBackgroundResource(R.drawable.tab_more_gray);
					break;

				default:
					break;
				}
			}

		}
		
	}

	/**
	 * The int is passed as info with isText false, so it is not shown. Zeros for what, actionBar
	 * and right hide the search boxes and skip both side sections.
	 */
	public static void showTitle(Activity activity, int[] titleIcon, int i){
		showTitle(activity, titleIcon, i, false, 0, 0, 0);
	}


	/**
	 * Targets a layout with back and edit ids. The title text is set without changing its
	 * visibility. back always finishes the Activity, and edit becomes visible only when isText is
	 * true.
	 */
	public static void showTitle(final Activity act , 	Object info ,boolean isText){
		 TextView tv_title  =  (TextView)act.findViewById(R.id.top_title_tv);

		 if(info instanceof Integer){
			int  title =(Integer)info;
			if(title > 0){
				tv_title.setText(title);
			}
		 }else if(info instanceof String){
			 String  title =(String) info;
			 tv_title.setText(title);
		 }

		 act.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		 if(isText){
			 act.findViewById(R.id.edit).setVisibility(View.VISIBLE);
		 }

	}

	/**
	 * Works on a fragment root view. The boolean flags reveal the side layouts, while positive
	 * left or right also set their labels from string resources.
	 */
	public static void showSlidFragTitle(View view,int titleIcon ,boolean isle, boolean isri,int left, int right){

		if (isle){
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
		}

        if (isri){
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_right_ll);
            ll.setVisibility(View.VISIBLE);
        }


			if(left > 0){
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_left_ll);
				ll.setVisibility(View.VISIBLE);
				TextView tv = (TextView) view.findViewById(R.id.top_left_tv);
				tv.setText(left);
			}

            if(right > 0){
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_right_ll);
                ll.setVisibility(View.VISIBLE);
                TextView tv = (TextView) view.findViewById(R.id.top_right_tv);
                tv.setText(right);
            }


	}

	/**
	 * Sets the title text and makes it visible. Null, unsupported types and non-positive Integers
	 * leave it untouched.
	 */
	public static void setTitle(final Activity act , 	Object info){
		 TextView tv_title  =  (TextView)act.findViewById(R.id.top_title_tv);

		 if(info instanceof Integer){
			int  title =(Integer)info;
			if(title > 0){
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(title);
			}
		 }else if(info instanceof String){
			tv_title.setVisibility(View.VISIBLE);
			String  title =(String) info;
			tv_title.setText(title);
		 }

	}
}
