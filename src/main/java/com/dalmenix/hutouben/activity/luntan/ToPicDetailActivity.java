/*
 * Shows one forum topic with its paged reply list, and lets the user like, forward, reply to the
 * topic or to a reply, and delete their own replies. Every request goes through LunTanPresenter,
 * and every answer comes back through update(), which branches on the event type to refresh the
 * views. The fields pageIndex, type, pinglunPosition and deleteRid are set by click and pull
 * handlers and read later, when the matching answer arrives. onInit wires the views, builds the
 * delete dialog and only then starts loading, so the handlers that use them find them ready.
 */
package com.dalmenix.hutouben.activity.luntan;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.adapter.HuiFuAdapter;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.HuiFuBean;
import com.dalmenix.hutouben.bean.TopicDetailBean;
import com.dalmenix.hutouben.presenter.LunTanPresenter;
import com.dalmenix.hutouben.util.BaseOtherActivity;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.GlideLoader;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.MyListView;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.XScrollView;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.widget.InputMethodLayout;
import com.dalmenix.hutouben.widget.NineGridTestLayout;
import com.dalmenix.hutouben.widget.chatemoji.FaceInputView;
import com.dalmenix.hutouben.widget.chatemoji.Spanned2String;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ToPicDetailActivity extends BaseOtherActivity implements Observer,HuiFuAdapter.ClickListener
{
	/**
	 * The widget fields used below, apart from root_pinglun, are not assigned anywhere in this
	 * class.
	 */
	ImageView close_icon, img_head;
	PtrFrameLayout commend_anchor_ptr;
	MyListView list_pinglun;
	XScrollView home_scrollView;
	NineGridTestLayout layout_nine_grid;
	TextView add_shap_title_tv, txt_title, txt_time, txt_content, pinglun_tv, zan_tv, zhuanfa_tv, txt_author, fasong;
	EditText ed_content;
	HuiFuAdapter adapter;
	LinearLayout faceInputContainer;
	ImageView emoji;
	List<HuiFuBean.TopicList> beanList;
	/**
	 * pageIndex is a 1-based page number that pull-to-refresh resets and load-more advances, and
	 * pageSize is the number of replies asked for per page.
	 */
	int pageIndex = 1, pageSize = 10;
	LinearLayout li_bottom, li_bottoms;
	RelativeLayout li_bottoms_ping;
	/**
	 * pinglun is the "0"/"1" flag from toggle_pinglun, sent only with a forward request.
	 */
	String uid, pinglun = "0";
	ToggleButton toggle_pinglun;
	LunTanPresenter lunTanPresenter;
	/**
	 * type picks what the send button does: 1 forwards the topic, 2 replies to the topic, and 3
	 * replies to the reply at pinglunPosition. deleteRid holds the id of the reply chosen for
	 * deletion.
	 */
	int id, type = 1, deleteRid, pinglunPosition;
	HuiFuBean huiFuBean;
	private TopicDetailBean model;
	private Dialog dialog;
	/**
	 * Resolves the img tags that FaceInputListenr inserts, whose source is a drawable resource id.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter()
	{

		@Override
		public Drawable getDrawable(String source)
		{

			// The source must be a decimal resource id; any other text makes parseInt throw.
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			// Image spans need bounds, so the drawable is drawn at its natural size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

			return d;
		}
	};
	private FaceInputView faceInputView;
	InputMethodLayout root_pinglun;

	@Override
	protected int layout_id()
	{
		return R.layout.activity_to_pic_detail;
	}

	@Override
	protected void onInitController()
	{

	}

	@Override
	protected void onInit()
	{
		// read() runs first, so the keyboard, toggle, list and long-press listeners are in place
		// before any data arrives.
		read();
		add_shap_title_tv.setText("话题");
		BasePtr.setPagedPtrStyle(commend_anchor_ptr);
		huiFuBean = new HuiFuBean();
		beanList = new ArrayList<>();
		lunTanPresenter = new LunTanPresenter(this);
		id = getIntent().getIntExtra("id", 0);
		uid = SPUtils.getSp(this, "id");
		// The dialog must exist before a list row can be tapped, because the item click calls
		// dialog.show() directly.
		showExtraDialog();
		showProgressDialog("正在加载数据...", true);
		// The detail and the first reply page are requested together, and each answer reaches
		// update() separately.
		lunTanPresenter.topicDetail(id, uid);
		lunTanPresenter.topicHuiFuList(uid, id + "", "", pageIndex, pageSize);
		adapter = new HuiFuAdapter(this, beanList, this);
		list_pinglun.setAdapter(adapter);
		commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2()
		{
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame)
			{
				// Load-more advances the page before asking for it, for example from 1 to 2;
				// update() steps it back if the pull fails.
				pageIndex++;
				lunTanPresenter.topicHuiFuList(uid, id + "", "", pageIndex, pageSize);
			}

			@Override public void onRefreshBegin(PtrFrameLayout frame)
			{
				pageIndex = 1;
				lunTanPresenter.topicHuiFuList(uid, id + "", "", pageIndex, pageSize);
			}
		});
		// autoRefresh starts the refresh handler, which asks for page 1 again.
		commend_anchor_ptr.autoRefresh(true);
		biaoqing();
	}

	private void biaoqing()
	{
		faceInputView = new FaceInputView(this);
		faceInputContainer.addView(faceInputView);
		faceInputView.setOnClickListener(new FaceInputListenr());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The first page is requested again each time the screen returns to the foreground.
		pageIndex = 1;
		lunTanPresenter.topicHuiFuList(uid, id + "", "", pageIndex, pageSize);
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	private void read()
	{
		root_pinglun = (InputMethodLayout) findViewById(R.id.root_pinglun);
		root_pinglun.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener()
		{
			public void onKeyBoardStateChange(int state)
			{
				// When the emoji panel is visible, neither state changes the bar, so switching to
				// the panel keeps the input bar and its draft. For state -3 the bar is shown; for
				// -2 it is hidden and its text cleared.
				switch (state)
				{
					case -3:
						if (faceInputContainer.getVisibility() != View.VISIBLE)
						{
							li_bottoms.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						if (faceInputContainer.getVisibility() != View.VISIBLE)
						{
							li_bottoms.setVisibility(View.GONE);
							ed_content.setText("");

						}
						break;
				}
			}
		});
		toggle_pinglun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					pinglun = "1";
				} else
				{
					pinglun = "0";
				}
			}
		});
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}
		});
		list_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The stored user id is compared with the row's uid as text, so only the user's
				// own replies open the delete dialog.
				if (!uid.equals(String.valueOf(beanList.get(position).getUid()))) return;
				deleteRid = beanList.get(position).getId();
				dialog.show();
			}
		});
		txt_content.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override public boolean onLongClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The topic content is passed through Spanned2String.parse before copying, and it
				// needs model to be loaded by a detail answer.
				clipboard.setText(Spanned2String.parse(model.getContent()));
				ByAlert.alert("复制成功");
				return true;
			}
		});
	}

	@Override
	protected void onReadIntent(Bundle bundle)
	{

	}


	@Override
	public void update(Observable observable, Object data)
	{
		try
		{
			// The progress dialog is closed on every answer, whatever its type, and any exception
			// from closing it is swallowed.
			closeProgressDialog();
		} catch (Exception e)
		{
		}
		// A null entity from handlerError skips every branch below.
		ResultEntity entity = handlerError(data);
		if (entity != null)
		{
			if (entity.getEventType() == lunTanPresenter.topicDetail_success)
			{
				model = (TopicDetailBean) entity.getData();
				setData();
			} else if (entity.getEventType() == lunTanPresenter.topicDetail_success)
			{
				ByAlert.alert(entity.getData());
			} else if (entity.getEventType() == lunTanPresenter.huifu_success)
			{
				// pageIndex is the page number, so only a first-page result replaces the list; later
				// pages are appended.
				if (pageIndex == 1) beanList.clear();
				commend_anchor_ptr.refreshComplete();
				huiFuBean = (HuiFuBean) entity.getData();
				// With no data, the method returns before notifying the adapter.
				if (huiFuBean == null) return;
				beanList.addAll(huiFuBean.getList());
				adapter.notifyDataSetChanged();
			} else if (entity.getEventType() == lunTanPresenter.huifu_fail)
			{
				ByAlert.alert(entity.getData());
			} else if (entity.getEventType() == lunTanPresenter.zan_success)
			{
				ByAlert.alert(entity.getData());
				// The shown count is the loaded likes plus one, for example "12" shows 13. model
				// is not changed, so a second like still shows 13.
				zan_tv.setText(Integer.parseInt(model.getLikes()) + 1 + "");
			} else if (entity.getEventType() == lunTanPresenter.zan_fail)
			{
				ByAlert.alert(entity.getData());
			} else if (entity.getEventType() == lunTanPresenter.zhuanfa_tiezi_success)
			{
				ByAlert.alert(entity.getData());
				// A forward reloads the detail so the counters shown are the server's.
				lunTanPresenter.topicDetail(id, uid);
			} else if (entity.getEventType() == lunTanPresenter.zhuanfa_tiezi_fail)
			{
				ByAlert.alert(entity.getData());
			} else if (entity.getEventType() == lunTanPresenter.huifu_tiezi_success)
			{
				ByAlert.alert(entity.getData());
				// After a new reply, page 1 of the list and the detail are both requested again,
				// so the list and the reply count match the server.
				pageIndex = 1;
				lunTanPresenter.topicHuiFuList(uid, id + "", "", pageIndex, pageSize);
				adapter.notifyDataSetChanged();
				lunTanPresenter.topicDetail(id, uid);
			} else if (entity.getEventType() == lunTanPresenter.huifu_tiezi_fail)
			{
				ByAlert.alert(entity.getData());
			} else if (entity.getEventType() == lunTanPresenter.delete_pinglun_success)
			{
				// The deleted reply is removed from the local list by id rather than reloading it,
				// and only the first match is removed; the detail is reloaded for its counts.
				lunTanPresenter.topicDetail(id, uid);
				for (Iterator<HuiFuBean.TopicList> iterator = beanList.iterator(); iterator.hasNext(); )
				{
					HuiFuBean.TopicList reply = iterator.next();
					if (reply.getId() == deleteRid)
					{
						iterator.remove();
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} else if (entity.getEventType() == lunTanPresenter.delete_pinglun_fail)
			{
				ByAlert.alert(entity.getData());
			}
			// A failed pull (its type is unknown after handlerError) ends, and takes back the page
			// that load-more advanced.
			if (entity.getEventType() == EVENT_TYPE_UNKNOWN && commend_anchor_ptr.isRefreshing())
			{
				commend_anchor_ptr.refreshComplete();
				if (pageIndex > 1) pageIndex--;
			}

		}
	}

	private void setReply()
	{

	}

	private void setData()
	{
		// Every text comes straight from the loaded model, so setData must only run after a detail
		// answer.
		zhuanfa_tv.setText(model.getRepeat_count());
		pinglun_tv.setText(model.getReplys_direct_count());
		zan_tv.setText(model.getLikes());
		txt_title.setText(model.getTitle());
		txt_content.setText(model.getContent());
		txt_time.setText(model.getCreate_time_desc());
		txt_author.setText(model.getUname());
		layout_nine_grid.setUrlList(model.getImg());
		GlideLoader.displayImageHeadCircular(this, "" + model.getUid(), ToPicDetailActivity.this.img_head);
		setReply();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.close_icon:
				finish();
				break;
			// The emoji button flips the panel and swaps its icon between the emoji and keyboard
			// images.
			case R.id.emoji:
				if (faceInputContainer.getVisibility() == View.VISIBLE)
				{
					faceInputContainer.setVisibility(View.GONE);
					emoji.setBackgroundResource(R.drawable.emoji);
				} else
				{
					faceInputContainer.setVisibility(View.VISIBLE);
					emoji.setBackgroundResource(R.drawable.jianpan);
				}
				MyGongJv.yincang(v);
				break;
			case R.id.fasong:
				faceInputContainer.setVisibility(View.GONE);
				String content = ed_content.getText().toString().trim();
				// The emptiness check uses the trimmed text, but the request sends the untrimmed
				// editable through Spanned2String.parse; "  hi " passes and is sent with its
				// spaces.
				if (type == 1)
				{
					if (content.equals(""))
					{
						ByAlert.alert("请输入转发理由");
						return;
					}
					showProgressDialog("正在转发,请稍后...", true);
					lunTanPresenter.zhuanfaTieZi(uid, Spanned2String.parse(ed_content.getText()), pinglun, model.getId() + "", "android_driver");
				} else if (type == 2)
				{
					if (content.equals(""))
					{
						ByAlert.alert("请输入回复内容");
						return;
					}
					showProgressDialog("正在发表,请稍后...", true);
					lunTanPresenter.huifuTieZi(uid, model.getId() + "", "", "", Spanned2String.parse(ed_content.getText()), "", "android_driver");
				} else
				{
					if (content.equals(""))
					{
						ByAlert.alert("请输入回复内容");
						return;
					}
					showProgressDialog("正在发表,请稍后...", true);
					// For type 3 the reply at pinglunPosition supplies the parent reply id and
					// to_uid.
					lunTanPresenter.huifuTieZi(uid, model.getId() + "", beanList.get(pinglunPosition).getId() + "", beanList.get(pinglunPosition).getTo_uid() + "", Spanned2String.parse(ed_content.getText()), "", "android_driver");
				}
				// The bar is hidden and its text cleared as soon as the request is sent, before
				// the answer arrives.
				li_bottoms.setVisibility(View.GONE);
				ed_content.setText("");
				break;
			case R.id.zhuanfa_tv:
				// A null or empty IsUtilUid.isUid() opens LoginActivity instead of the action; the
				// reply and like buttons below do the same.
				if (IsUtilUid.isUid() == null || "".equals(IsUtilUid.isUid()))
				{
					Intent intent = new  Intent(this, LoginActivity.class);
					startActivity(intent);
				} else
				{
					type = 1;
					ed_content.setHint("请输入转发理由");
					li_bottoms.setVisibility(View.VISIBLE);
					// The toggle row is visible only when forwarding, since pinglun is sent only
					// with a forward.
					li_bottoms_ping.setVisibility(View.VISIBLE);
					MyGongJv.xianshi();
					ed_content.requestFocus();
				}
				break;
			case R.id.pinglun_tv:
				if (IsUtilUid.isUid() == null || "".equals(IsUtilUid.isUid()))
				{
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else
				{
					type = 2;
					ed_content.setHint("回复评论");
					li_bottoms.setVisibility(View.VISIBLE);
					li_bottoms_ping.setVisibility(View.INVISIBLE);
					MyGongJv.xianshi();
					ed_content.requestFocus();
				}
				break;
			case R.id.zan_tv:
				if (IsUtilUid.isUid() == null || "".equals(IsUtilUid.isUid()))
				{
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else
				{
					// A like shows no progress dialog; its answer is handled in update().
					lunTanPresenter.dianzan(uid, model.getId() + "", "");
				}
				break;
			case R.id.ed_content:
				if (faceInputContainer.getVisibility() == View.VISIBLE)
				{
					faceInputContainer.setVisibility(View.GONE);
					emoji.setBackgroundResource(R.drawable.emoji);
				}
				break;
		}
	}

	/**
	 * Called by HuiFuAdapter when a row's reply control is tapped. The view's tag holds the row
	 * position as an Integer, which the cast unboxes.
	 */
	@Override public void pinglun(View v)
	{
		if (IsUtilUid.isUid() == null || "".equals(IsUtilUid.isUid()))
		{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else
		{

			pinglunPosition = (int) v.getTag();
			type = 3;
			ed_content.setHint("回复:" + beanList.get(pinglunPosition).getUname());
			li_bottoms_ping.setVisibility(View.INVISIBLE);
			MyGongJv.xianshi();
			ed_content.requestFocus();
		}
	}

	private void showExtraDialog()
	{
		// The dialog is built once and reused for every deletion; it always acts on whatever
		// deleteRid holds when OK is pressed.
		dialog = new Dialog(this, R.style.rel_dialog);
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
		dialog.setContentView(view);
		TextView dialog_ok, dialog_quxiao, user_title, dialog_conext;
		dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
		dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
		user_title = (TextView) view.findViewById(R.id.user_title);
		dialog_conext = (TextView) view.findViewById(R.id.dialog_conext);
		user_title.setText("删除回复");
		dialog_conext.setText("确定删除此回复？");
		dialog.setCanceledOnTouchOutside(false);
		dialog_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				showProgressDialog("刪除中,请稍后...", false);
				lunTanPresenter.deleteMyHuiFu(uid, deleteRid);
			}
		});
		dialog_quxiao.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The dialog is three quarters of the display width, for example 810 pixels on a
		// 1080-pixel screen.
		lp.width = screenWidth * 3 / 4; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	private class FaceInputListenr implements FaceInputView.OnFaceClickListener
	{

		@Override
		public void selectedFace(FaceInputView.Face face)
		{
			int id = face.faceId;
			// The delete face removes the one character before the cursor and does nothing when
			// the cursor is at position 0.
			if (id == R.drawable.ic_face_delete_normal)
			{
				int index = ed_content.getSelectionStart();
				if (index == 0)
				{
					return;
				}
				Editable editable = ed_content.getText();
				editable.delete(index - 1, index);
			} else
			{
				// the face id is passed as the img source and resolved by imageGetter
				ed_content.append(Html.fromHtml("<img src='" + id + "'/>", imageGetter, null));
			}
		}
	}



}
