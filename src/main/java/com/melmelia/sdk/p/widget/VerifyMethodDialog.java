/*
 * Shows a recharge dialog with the role name, the amount, Alipay/WeChat and QR pay buttons,
 * optional QQ and official-account rows, and an image banner. The setters must run before the view
 * is created, because onCreateView binds everything only when a PayParameter was given, and it
 * reads qqUrl and officialAccount at that moment. A pay listener turns status into an index, and
 * pay sends the matching code through PayRequestUtils with this dialog as callback. A reply with
 * code 1 hands its url to PayLauncher and closes the dialog. The window size is recomputed in
 * onStart and on each configuration change.
 */
package com.melmelia.sdk.p.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sdk.common.AppUtils;
import com.melmelia.sdk.common.StringUtils;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.SYSWPay;
import com.melmelia.sdk.p.entity.PayParameter;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.p.util.LinkUtils;
import com.melmelia.sdk.p.util.LogUtils;
import com.melmelia.sdk.p.util.PayLauncher;
import com.melmelia.sdk.p.util.PayRequestUtils;
import com.melmelia.sdk.p.util.ScreenUtils;
import com.melmelia.sdk.p.widget.banner.Banner;
import com.melmelia.sdk.p.widget.banner.BannerAdapter;
import com.melmelia.sdk.p.widget.banner.BannerModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class describe:充值页面
 *
 */
public class  VerifyMethodDialog extends DialogFragment implements HttpResultCallback {

	/**
	 * These constants are indexes into payTypeArray, not the codes sent. ALIPAY 0 sends 2,
	 * ALIPAYQR 1 sends 1, WECHAT 2 sends 4, and WECHATQR 3 sends 3.
	 */
	static final int ALIPAY = 0;
	static final int ALIPAYQR = 1;
	static final int WECHAT = 2;
	static final int WECHATQR = 3;
	
	/**
	 * Holds the last index chosen by a pay listener. It starts at 0, which is ALIPAY.
	 */
	int payType;
    int[] payTypeArray = new int[]{2, 1, 4, 3};
	
	ReflectResource resource;
	
	private Context mContext;
	
	private RadioGroup radioGroup;
	
	private ImageView closeView;		//关闭按钮
	
	private TextView alipayWechatAccountTv;
	private TextView alipayWechatAmountTv;	
	private TextView alipayWechatDescTv;
	TextView alipayWechatPayTv;
	private TextView alipayWechatQrTv;
	private TextView alipayWechatOfficialTv;
	private LinearLayout alipayWechatQqLayout;
	private LinearLayout alipayWechatOfficialLayout;
	private RelativeLayout alipayWechatBannerLayout;
	private View alipayWechatPayView;
	private View alipayWechatLine1;
	
	private Banner mBanner;
	private BannerAdapter mAdapter;
	
	private PayParameter payParameter;
	
	private String qq = "";
	/**
	 * This is package-private so that QqClickListener can read it at click time. When it is empty
	 * at bind time, the QQ row is hidden.
	 */
	String qqUrl = "";
	private String officialAccount = "";		//关注信息

	private String rootUrl = "";

	/**
	 * This list is cleared and refilled in place by setBannerData; the field itself is never
	 * reassigned. The banner adapter is built from it.
	 */
	List<BannerModel> bannerDatas = new ArrayList<BannerModel>();

	/**
	 * 支付状态 :
	 * 0-支付宝
	 * 1-微信
	 */
	int status = 0;
	
	/**
	 * These sizes are all in pixels. dp10 and dp4 are filled in onCreateView, before onStart uses
	 * them.
	 */
	private int screenHeight;
	private int screenWidth;
	private int statuHeight;
	private int dp10;
	private int dp4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		
		resource = ReflectResource.getInstance(mContext);
		dp10 = ScreenUtils.getInstance(mContext).dp2px(10.0F);
		dp4 = ScreenUtils.getInstance(mContext).dp2px(4.0F);
		View view = resource.getLayoutView("layout_pay_new");
		// Clearing this flag lets the dialog window use the soft keyboard.
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// This must be requested here, before the fragment sets the returned view as the dialog
		// content. Window features cannot be added after content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除title
		getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
		getDialog().setCanceledOnTouchOutside(false);        // 外部点击不取消
		// Views are found and listeners are wired only when setSYSWPayParameter was called first.
		// Otherwise the layout is shown unbound.
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		// The size is set before super.onStart shows the dialog window.
		calculateDialogSize();
		super.onStart();
	}
	
	private void calculateDialogSize() {
		this.statuHeight = ScreenUtils.getInstance(mContext).getStatusBarHeight();
		this.screenHeight = ScreenUtils.getInstance(mContext).getScreenHeight();
		this.screenWidth = ScreenUtils.getInstance(mContext).getScreenWidth();
		
		int width = 0;
		int height = 0;
		// In portrait the short screen side sets the height, and the width is four thirds of it.
		// Take width 1080, height 2340, a 72-pixel status bar and dp10 = 30. The height is 1080 -
		// 72 - 60 = 948, and the width is 316 << 2 = 1264.
		if (!ScreenUtils.isLandscape(mContext)) {		//竖屏
			int min = 0;
			if (this.screenHeight > this.screenWidth) {
				min = this.screenWidth;
			} else {
				min = this.screenHeight;
			}
			height = (min - this.statuHeight - dp10*2);
			// The division runs first, so it truncates. A height of 1000 gives 333 * 4 = 1332, not
			// 1333.
			width = (height/3)<<2;
		} else {
			// In landscape the width fills the screen less dp10, and the height is four fifths of
			// it. For example, 2340 - 30 = 2310 gives (2310 * 4) / 5 = 1848.
			width = this.screenWidth - dp10;
			height = (width<<2)/5;
		}
		
		LogUtils.debug("statuHeight is " + this.statuHeight + " screenHeight is " + this.screenHeight + " screenWidth is " + this.screenWidth + " height is "+ height);
		getDialog().getWindow().setLayout(width, height);
		
		// The banner keeps a 4:1 ratio inside dp4 margins on each side. A 1264 width with dp4 = 12
		// gives 1240 × 310.
		int bannerWidth = width - dp4*2;
		int bannerHeight = bannerWidth / 4;
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
		// null when the system recreated the dialog without pay parameters, so nothing was bound
		if (alipayWechatBannerLayout != null) {
			alipayWechatBannerLayout.setLayoutParams(layoutParam);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The same sizing runs again after rotation, because the screen sides and orientation
		// change.
		calculateDialogSize();
	}

	public void setSYSWPayParameter(PayParameter payParams) {
		// payParams must not be null, since toString is called on it before it is stored.
		LogUtils.debug("payParams is " + payParams.toString());
		this.payParameter = payParams;
	}
	
	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQqUrl(String qqUrl) {
		this.qqUrl = qqUrl;
	}
	
	public void setOfficialAccount(String officialAccount) {
		this.officialAccount = officialAccount;
	}

	/**
	 * This is the base address passed to both PayRequestUtils and PayLauncher.
	 */
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	private void initView(View view) {
		LogUtils.debug("initView");
		if(payParameter != null) {
			findById(view);
			setAlipayWechatPayView();
			initListener(view);
		}
	}
	
	/**
	 * Besides finding the views, this creates the banner and its adapter. The banner is fed only
	 * if banner data already arrived; otherwise setBannerData feeds it later.
	 */
	private void findById(View view) {
		radioGroup = (RadioGroup)resource.getWidgetView(view, "id_payment_select_radiogroup");
		closeView = (ImageView) resource.getWidgetView(view, "id_payment_select_close");
		alipayWechatPayView = resource.getWidgetView(view, "id_alipay_wechat");
		alipayWechatAccountTv = (TextView)resource.getWidgetView(view, "id_pay_alipy_wechat_account");
		alipayWechatAmountTv = (TextView)resource.getWidgetView(view, "id_pay_alipy_wechat_amount");
		alipayWechatDescTv = (TextView)resource.getWidgetView(view, "id_pay_alipy_wechat_desc");
		alipayWechatPayTv = (TextView)resource.getWidgetView(view, "id_pay_alipay_wechat_payTv");
		alipayWechatQrTv = (TextView)resource.getWidgetView(view, "id_pay_alipay_wechat_qrTv");
		alipayWechatOfficialTv = (TextView)resource.getWidgetView(view, "id_pay_alipy_wechat_officialTv");
		alipayWechatQqLayout = (LinearLayout)resource.getWidgetView(view, "id_pay_alipy_wechat_qq_layout");
		alipayWechatOfficialLayout = (LinearLayout)resource.getWidgetView(view, "id_pay_alipy_wechat_official_layout");
		alipayWechatBannerLayout = (RelativeLayout) resource.getWidgetView(view, "id_pay_banner_layout");
		alipayWechatLine1 = resource.getWidgetView(view, "id_pay_line1");

		mBanner = new Banner(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The banner fills the whole banner layout.
		alipayWechatBannerLayout.addView(mBanner, lp);
		mBanner.setOnBannerItemClickListener(new BannerItemClickListener() {
			@Override
			public void onBannerItemClick(View view, BannerModel model) {
				onBannerClickJump(model);
			}
		});
		mAdapter = new BannerAdapter<BannerModel>(bannerDatas) {
			@Override
			public void bindTips(TextView tv, BannerModel data) {
				// Captions are always blank. Each image is fetched asynchronously from its picture
				// url into the given view.
				tv.setText("");
			}

			@Override
			public void bindImages(final ImageView iv, BannerModel data) {
				String url = data.getPicUrl();
				HttpAsyncUtils.getImage(url, iv);
			}
		};
		if (bannerDatas.size() > 0) {
			mBanner.setBannerAdapter(mAdapter);
			mBanner.notifyDataHasChanged();
		}
    }

    private void initListener(View view) {
        // The radio listener is registered before check. When check changes the selection, the
        // listener then sets status 0 and the Alipay label.
        closeView.setOnClickListener(new CloseClickListener(this));
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
        RadioButton alipyrRadioButton = (RadioButton)resource.getWidgetView(view, "id_payment_select_alipay");
        radioGroup.check(resource.getWidgetViewID("id_payment_select_alipay"));
        // Only the Alipay button's background is colored here.
        alipyrRadioButton.setBackgroundColor(resource.getColor("pay_bt_bg"));
        setOnClickListener();
    }

	/**
	 *  设置充值按钮点击监听事件
	 */
	private void setOnClickListener(){
		// Both buttons read status. The main button sends code 2 or 4, and the QR button sends
		// code 1 or 3.
		alipayWechatPayTv.setOnClickListener(new AlipayWechatPayListener(this));
		alipayWechatQrTv.setOnClickListener(new QrPayListener(this));
		alipayWechatQqLayout.setOnClickListener(new QqClickListener(this));
	 }
	
	private void setAlipayWechatPayView() {
		LogUtils.debug("setAlipayWechatPayView");
		alipayWechatAccountTv.setText("角色名:" + payParameter.getRoleName());
		alipayWechatAmountTv.setText("充值金额:" + payParameter.getAmount());
		alipayWechatQrTv.setText("扫码支付");
		alipayWechatPayTv.setText("支付宝支付");
		
		// The QQ row and the description show or hide together. INVISIBLE keeps the description's
		// space, while GONE removes the row from the layout.
		if (StringUtils.isEmpty(qqUrl)) {
			alipayWechatQqLayout.setVisibility(View.GONE);
			alipayWechatDescTv.setVisibility(View.INVISIBLE);
		} else {
			alipayWechatQqLayout.setVisibility(View.VISIBLE);
			alipayWechatDescTv.setVisibility(View.VISIBLE);
		}
		
		if (StringUtils.isEmpty(officialAccount)) {
			alipayWechatOfficialLayout.setVisibility(View.GONE);
		} else {
			alipayWechatOfficialTv.setText("关注：" + officialAccount);
			alipayWechatOfficialLayout.setVisibility(View.VISIBLE);
		}

		updateBannerVisible();
	}

	/**
	 * The null checks are needed because setBannerData may run before onCreateView has found the
	 * views.
	 */
	private void updateBannerVisible() {
		if (bannerDatas.size() > 0) {
			if (alipayWechatBannerLayout != null) {
				alipayWechatBannerLayout.setVisibility(View.VISIBLE);
			}
			if (alipayWechatLine1 != null) {
				alipayWechatLine1.setVisibility(View.VISIBLE);
			}
		} else {
			if (alipayWechatBannerLayout != null) {
				alipayWechatBannerLayout.setVisibility(View.GONE);
			}
			if (alipayWechatLine1 != null) {
				alipayWechatLine1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * datas must be non-null. An empty list leaves the adapter as it is but hides the banner and
	 * its divider line.
	 */
	public void setBannerData(List<BannerModel> datas) {
		bannerDatas.clear();
		for (int i = 0; i < datas.size(); i++) {
			BannerModel model = datas.get(i);
			bannerDatas.add(model);
		}
		// If the banner does not exist yet, findById attaches the adapter itself once it sees the
		// data.
		if (mBanner != null && bannerDatas.size() > 0) {
			mBanner.setBannerAdapter(mAdapter);
			mBanner.notifyDataHasChanged();
		}

		updateBannerVisible();
	}

	/**
	 * The argument is the server code, not an index. For example, QR with WeChat selected gives
	 * index 3, which sends 3.
	 */
	final void pay(int payType) {
		LogUtils.info("status is " + status + " payType is " + payType);
		PayRequestUtils.request(payParameter, rootUrl, payType, this);
	}
	
	/**
	 * 接口回调
	 */
	@Override
	public void onSuccessCall(JSONObject json) {
		LogUtils.info("请求成功");
		if (getActivity() == null) {	// closed before the answer came
			return;
		}
        try {
            // A missing code, data, url or msg throws JSONException. That is only logged, so the
            // user sees nothing and the dialog stays open.
            int jsonCode = json.getInt("code");
            if(1 == jsonCode) {
                String url = json.getJSONObject("data").getString("url");
                // Code 1 passes the returned url with the order id and rootUrl to PayLauncher,
                // then closes this dialog. Any other code keeps the dialog open and toasts the
                // server's msg.
                PayLauncher.launch(getActivity(), payParameter.getOrderId(), rootUrl, url);
                dismiss();
            } else {
                Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            LogUtils.error(e.getMessage());
            e.printStackTrace();
            return;
        }
	}
	
	@Override
	public void onErrorCall(String error) {
		// The dialog stays open. Failure is reported through the callback held by SYSWPay.
		LogUtils.error(error);
		SYSWPay.getCallback().onFail();
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		//在新建的DialogFragment实例上重置mDismissed和mShownByMe字段
		try {
			// Reflection writes false into mDismissed and mShownByMe of a freshly built
			// DialogFragment. Any reflective failure is printed, and showing continues.
			Class dialogFragmentClass = Class.forName("android.app.DialogFragment");
			//实例化DialogFragment
			Object dialogFragment = dialogFragmentClass.getConstructor().newInstance();
			Field mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
			mDismissedField.setAccessible(true);
			mDismissedField.set(dialogFragment, false);
			Field mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
			mShownByMeField.setAccessible(true);
			mShownByMeField.set(dialogFragment, false);
		}catch (Exception e){
			e.printStackTrace();
		}
		// commitAllowingStateLoss avoids IllegalStateException when show runs after the activity
		// saved its state. The add is then lost if that state is restored.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// Banner scrolling is paused before the fragment is removed.
		if (mBanner != null) {
			mBanner.pauseScroll();
		}
		try {
			// This also closes the dialog after the state was saved. Any exception is swallowed,
			// so a late dismiss cannot crash the caller.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	/**
	 * The click url, when present, is always requested first. An installed app with a launch
	 * intent is opened and ends the method. If the app is missing or has no launch intent, the
	 * click link is tried next.
	 */
	final void onBannerClickJump(BannerModel bannerModel) {
		String appPackage = bannerModel.getAppPackage();
		String link = bannerModel.getClickLink();
		String click = bannerModel.getClick();
		if (!StringUtils.isEmpty(click)) {
			HttpAsyncUtils.get(click, new BannerJumpCallback(this));
		}
		if (!StringUtils.isEmpty(appPackage)) {
			if(AppUtils.isAppInstalled(getActivity(), appPackage)) {
				Intent launchIntent = getActivity().getPackageManager()
						.getLaunchIntentForPackage(appPackage);
				if (launchIntent != null) {
					startActivity(launchIntent);
					return;
				}
			}
		}
		if (!StringUtils.isEmpty(link)) {
			// When LinkUtils.parse yields nothing, the link is opened as a plain VIEW intent, and
			// a failure is only printed. Otherwise LinkUtils handles the link itself.
			if (StringUtils.isEmpty(LinkUtils.parse(link))) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				LinkUtils.open(link, getActivity());
			}
		}
	}
}
