/*
 * Runs a ticket order confirmation screen. It reads the ticket's picture, name, price, type,
 * quantity limits and booking lead rules from the launching intent, then asks the server for a
 * coupon. The user adjusts the quantity, picks a ticket holder and a travel date in two child
 * activities, and submits. Quantity, price, couponPrice and hasCoupon feed one repeated total
 * formula. The flags hasagree, choiceholder, arrivetime and canCliok gate submission, so a valid
 * date and a holder must come back before an order can be posted and handed on to
 * WXPayEntryActivity for payment.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.my.BindActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.widget.AlertDialog;
import com.travel.maintab.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 门票确认订单
 */
public class ScenicTicket_sure_Activity extends BaseActivity implements
        OnClickListener {
    private ImageView back;
    /**
     * Mirrors its checked state into hasagree, which starts true, so the agreement counts as
     * accepted until the toggle is switched off.
     */
    private ToggleButton accapt; // 接受协议
    private TextView reduce, add, num, ticketname, sumprice, surepay, title,
            ticketprice, tickettype, holdername, traveltime, holdernum,
            ticketnum, coupon;
    private ImageView tickrticon;
    /**
     * cum is the current ticket quantity. A maxsum of 0 means no upper limit, as the add branch
     * shows. minsum comes from the intent, and initView starts cum at minsum unless minsum is 0,
     * in which case cum stays at 1.
     */
    private int cum = 1, maxsum = 0, minsum = 1;
    private RelativeLayout suretime, paylayout, couponLayout;
    private EditText notice;
    private LinearLayout choiceuser, usermade;
    boolean isMonthSetted = false, isDaySetted = false;
    /**
     * birthday holds the travel date returned by the date picker and shows placeholder text until
     * then. policyid also comes from that picker. max and min are parsed into maxsum and minsum.
     * aheadTime and aheadDay are the cutoff time and lead days checked by compare_date.
     */
    private String birthday = "请输入入园时间", policyid = "", icon, price, ticket,
            max, min, type, aheadTime, aheadDay, isneed;
    /**
     * Submission gates: hasagree follows the agreement toggle, arrivetime is set from compare_date
     * after a date is picked, and choiceholder becomes true once a holder is returned. canCliok is
     * false while an order request is in flight.
     */
    private boolean hasagree = true, arrivetime = false, choiceholder = false,
            canCliok = true;
    private ToggleButton couponButton;
    /**
     * payname, telephone and usernumber are filled from the holder picker's result. couponPrice
     * and couponId come from getTicketCoupon. scenicTicketId comes from the intent and is sent to
     * both requests and to the date picker.
     */
    private String payname = "", telephone = "", usernumber = "a",
            couponPrice = "", couponId = "", scenicTicketId; // 景点门票ID
    /**
     * Decides both whether couponPrice is subtracted from the shown total and whether myCouponId
     * is included in the order request.
     */
    private boolean hasCoupon = false;

    /**
     * Reads every extra from the intent, so the bundle must be present. max and min must be
     * integer strings, or Integer.parseInt throws. initView runs before getTicketCoupon because
     * the coupon callback writes into views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title feature to be requested before setContentView;
        // setFeatureInt then installs the title layout after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.scenicticketactivity_layout_sure_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.base_title);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("确认订单");

        icon = getIntent().getExtras().getString("url");
        ticket = getIntent().getExtras().getString("title");
        price = getIntent().getExtras().getString("price");
        type = getIntent().getExtras().getString("type");

        max = getIntent().getExtras().getString("max");
        min = getIntent().getExtras().getString("min");
        aheadTime = getIntent().getExtras().getString("aheadTime");
        aheadDay = getIntent().getExtras().getString("aheadDay");
        isneed = getIntent().getExtras().getString("isneed");
        maxsum = Integer.parseInt(max);
        minsum = Integer.parseInt(min);
        scenicTicketId = getIntent().getExtras().getString("scenicTicketId");
        DebugLog.e("orion", "scenicTicketId=" + scenicTicketId);
        initView();
        getTicketCoupon();
    }

    /**
     * Starts the analytics page and session timing; onPause ends both, so the two calls stay
     * paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ScenicTicket_sure_Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ScenicTicket_sure_Activity");
        MobclickAgent.onPause(this);
    }

    /**
     * Binds views, fills the header from the intent values (icon, ticket, price and type must be
     * non-null, since length() is called on each), sets the starting quantity and total, and
     * installs the click and toggle listeners.
     */
    public void initView() {
        tickrticon = (ImageView) findViewById(R.id.tickrticon);
        accapt = (ToggleButton) findViewById(R.id.accapt);
        couponButton = (ToggleButton) findViewById(R.id.couponButton);
        ticketname = (TextView) findViewById(R.id.ticketname);
        tickettype = (TextView) findViewById(R.id.tickettype);
        ticketprice = (TextView) findViewById(R.id.ticketprice);
        traveltime = (TextView) findViewById(R.id.traveltime);
        ticketnum = (TextView) findViewById(R.id.ticketnum);
        add = (TextView) findViewById(R.id.add);
        reduce = (TextView) findViewById(R.id.reduce);
        num = (TextView) findViewById(R.id.num);
        sumprice = (TextView) findViewById(R.id.sumprice);
        surepay = (TextView) findViewById(R.id.surepay);
        holdername = (TextView) findViewById(R.id.holdername);
        holdernum = (TextView) findViewById(R.id.holdernum);
        coupon = (TextView) findViewById(R.id.couponprice);
        notice = (EditText) findViewById(R.id.notice);
        suretime = (RelativeLayout) findViewById(R.id.suretime);
        couponLayout = (RelativeLayout) findViewById(R.id.couponLayout);
        choiceuser = (LinearLayout) findViewById(R.id.choiceuser);
        paylayout = (RelativeLayout) findViewById(R.id.paylayout);
        usermade = (LinearLayout) findViewById(R.id.usermade);
        if (icon.length() > 0) {
            ImageLoader.getInstance().displayImage(
                    icon,
                    tickrticon,
                    ImageLoaderUtil.getInstance(getApplicationContext())
                            .createNoRoundedOptions(R.drawable.nopic_bg));
        }
        if (ticket.length() > 0) {
            ticketname.setText(ticket);
        }
        if (price.length() > 0) {
            ticketprice.setText("￥" + price);
        }
        if (type.length() > 0) {
            tickettype.setText("门票类型：" + type);
        } else {
            tickettype.setText("");
        }
        // Starts the quantity at the minimum. For example, minsum 2 and price "45.5" show x2 and a
        // total of ￥91.0. hasCoupon is still false here because getTicketCoupon is only called
        // after initView.
        if (minsum != 0) {
            cum = minsum;
            num.setText("" + cum);
            ticketnum.setText("x" + cum);
            BigDecimal allprice = new BigDecimal(cum).multiply(new BigDecimal(
                    price));
            if (hasCoupon) {
                sumprice.setText("￥"
                        + allprice.subtract(new BigDecimal(couponPrice)));
            } else {
                sumprice.setText("￥" + allprice);
            }
        }
        reduce.setOnClickListener(this);
        choiceuser.setOnClickListener(this);
        add.setOnClickListener(this);
        surepay.setOnClickListener(this);
        suretime.setOnClickListener(this);
        // Only records the agreement state; it is checked when the pay button is pressed.
        accapt.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    // true是选中状态
                    hasagree = true;
                } else {
                    // false是关闭状态
                    hasagree = false;
                }
            }
        });

        // Sets hasCoupon first, so the inner test then picks the matching formula. With cum 2,
        // price "30" and coupon "5", checking shows ￥55 and unchecking shows ￥60.
        // getTicketCoupon's setChecked(true) also fires this listener when the toggle was
        // unchecked.
        couponButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    // true是选中状态
                    hasCoupon = true;
                    BigDecimal allprice = new BigDecimal(cum)
                            .multiply(new BigDecimal(price));
                    if (hasCoupon) {
                        sumprice.setText("￥"
                                + allprice.subtract(new BigDecimal(couponPrice)));
                    } else {
                        sumprice.setText("￥" + allprice);
                    }
                } else {
                    // false是关闭状态
                    hasCoupon = false;
                    BigDecimal allprice = new BigDecimal(cum)
                            .multiply(new BigDecimal(price));
                    if (hasCoupon) {
                        sumprice.setText("￥"
                                + allprice.subtract(new BigDecimal(couponPrice)));
                    } else {
                        sumprice.setText("￥" + allprice);
                    }
                }
            }
        });
    }

    /**
     * Dispatches taps on the back icon, pay button, quantity buttons, date row and holder row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            back();
            break;
        // Checks run in a fixed order, and only the first failure is reported: request not in
        // flight, agreement accepted, holder chosen, valid travel date, visitorId non-empty
        // (otherwise a login prompt appears), then a bound phone. Only when all pass is the order
        // created.
        case R.id.surepay:
            if (canCliok) {
                if (hasagree) {
                    if (choiceholder) {
                        if (arrivetime) {
                            if (Url.visitorId.equals("")) {
                                new AlertDialog(this)
                                        .builder()
                                        .setTitle("友情提示")
                                        .setMsg("请先登录")
                                        .setPositiveButton(
                                                "确认",
                                                new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivity(new Intent(
                                                                ScenicTicket_sure_Activity.this,
                                                                UserLoginActivity.class));
                                                    }
                                                })
                                        .setNegativeButton(
                                                "取消",
                                                new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }).show();
                            } else {
                                // A phone value shorter than two characters is treated as unbound,
                                // and the user is offered the binding screen instead of the order
                                // being sent.
                                if (Url.phone.length() < 2) {
                                    new AlertDialog(this)
                                            .builder()
                                            .setTitle("友情提示")
                                            .setMsg("检测到您未绑定手机号，需先前往绑定！")
                                            .setPositiveButton(
                                                    "确认",
                                                    new OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            startActivity(new Intent(
                                                                    ScenicTicket_sure_Activity.this,
                                                                    BindActivity.class));
                                                        }
                                                    })
                                            .setNegativeButton(
                                                    "取消",
                                                    new OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                        }
                                                    }).show();
                                } else {
                                    createTicketOrder();
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "检测到您选择的出行日期有误，请重新选择", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请先选择取票人",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请先同意购买协议",
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "正在检测信息是否有误，请勿重复点击",
                        Toast.LENGTH_SHORT).show();
            }
            break;
        // The quantity never drops below minsum. With minsum 1 and cum 1, a tap only shows the
        // minimum-purchase toast; otherwise cum drops by one and the total is recomputed.
        case R.id.reduce:
            if (cum > minsum) {
                cum = cum - 1;
                num.setText("" + cum);
                ticketnum.setText("x" + cum);

                BigDecimal allprice = new BigDecimal(cum)
                        .multiply(new BigDecimal(price));
                if (hasCoupon) {
                    sumprice.setText("￥"
                            + allprice.subtract(new BigDecimal(couponPrice)));
                } else {
                    sumprice.setText("￥" + allprice);
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "该票最少购买" + minsum + "张", Toast.LENGTH_LONG).show();
            }
            break;
        // When maxsum is non-zero, the quantity stops at it. With maxsum 5 and cum 5, a tap shows
        // the maximum toast. When maxsum is 0, the else branch raises cum without any limit.
        case R.id.add:
            if (maxsum != 0) {
                if (cum >= maxsum) {
                    Toast.makeText(getApplicationContext(),
                            "该票最多购买" + maxsum + "张", Toast.LENGTH_LONG).show();
                } else {
                    cum = cum + 1;
                    num.setText("" + cum);
                    ticketnum.setText("x" + cum);
                    BigDecimal allprice = new BigDecimal(cum)
                            .multiply(new BigDecimal(price));
                    if (hasCoupon) {
                        sumprice.setText("￥"
                                + allprice.subtract(new BigDecimal(couponPrice)));
                    } else {
                        sumprice.setText("￥" + allprice);
                    }
                }
            } else {
                cum = cum + 1;
                num.setText("" + cum);
                ticketnum.setText("x" + cum);
                BigDecimal allprice = new BigDecimal(cum)
                        .multiply(new BigDecimal(price));
                if (hasCoupon) {
                    sumprice.setText("￥"
                            + allprice.subtract(new BigDecimal(couponPrice)));
                } else {
                    sumprice.setText("￥" + allprice);
                }
            }
            break;
        // Opens the date picker with the ticket id. Its result is matched in onActivityResult by
        // result code 103, not by this request code.
        case R.id.suretime:
            Intent intentime = new Intent();
            intentime.putExtra("scenicTicketId", scenicTicketId);
            intentime.setClass(this, ScenicTicketTimeActivity.class);
            DebugLog.e(Url.IntentTAG, "name= "
                    + ScenicTicketTimeActivity.class.getName());
            startActivityForResult(intentime, 103);
            break;


        // Choosing a holder requires a non-empty visitorId; otherwise a login prompt is shown. The
        // picker's result is matched by result code 102.
        case R.id.choiceuser:
            if (Url.visitorId.equals("")) {
                new AlertDialog(this)
                        .builder()
                        .setTitle("友情提示")
                        .setMsg("请先登录")
                        .setPositiveButton("确认", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(
                                        ScenicTicket_sure_Activity.this,
                                        UserLoginActivity.class));

                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, ScenicTicket_Choicholder_Activity.class);
                DebugLog.e(Url.IntentTAG, "name= "
                        + ScenicTicket_Choicholder_Activity.class.getName());
                startActivityForResult(intent, 102);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Branches on resultCode rather than requestCode, so the child activities must finish with 102
     * or 103. A cancelled return carries RESULT_CANCELED (0), matches neither branch, and leaves
     * all state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores the holder's name, phone and ID number for the order request, shows them, and
        // sets choiceholder so the submit check passes.
        if (resultCode == 102) {
            payname = data.getStringExtra("payname");
            telephone = data.getStringExtra("telephone");
            usernumber = data.getStringExtra("usernumber");
            holdername.setText(payname + "   " + telephone);
            holdernum.setText("身份证号：" + usernumber);
            holdernum.setVisibility(View.VISIBLE);
            choiceholder = true;
        }

        // Stores the date and policy id sent with the order. The date, price and policyid extras
        // must be non-null, since datePrice.length() is called directly.
        if (resultCode == 103) {
            birthday = data.getStringExtra("date");
            policyid = data.getStringExtra("policyid");
            // The chosen date's price replaces the price from the intent only when it is
            // non-empty. The displayed price and total change only then.
            String datePrice = data.getStringExtra("price");
            traveltime.setText(birthday);
            if (datePrice.length() > 0) {
                price = datePrice;
                ticketprice.setText("￥" + price);
                BigDecimal allprice = new BigDecimal(cum)
                        .multiply(new BigDecimal(price));
                if (hasCoupon) {
                    sumprice.setText("￥"
                            + allprice.subtract(new BigDecimal(couponPrice)));
                } else {
                    sumprice.setText("￥" + allprice);
                }
            }
            // When aheadDay is null no check runs and arrivetime keeps its previous value, which
            // is false until a date has passed compare_date.
            if (aheadDay != null) {
                if (compare_date(birthday, aheadTime, aheadDay)) {
                    arrivetime = true;
                } else {
                    arrivetime = false;
                    // Picks the toast for the failed rule: aheadDay "0" means a same-day cutoff
                    // time, a blank aheadTime means lead days only, and otherwise both the lead
                    // days and the cutoff time are named.
                    if (aheadDay.equals("0")) {
                        Toast.makeText(getApplicationContext(),
                                "该票型需要" + aheadTime + "前购买！", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        if (aheadTime.length() < 1) {
                            Toast.makeText(getApplicationContext(),
                                    "该票型需要提前" + aheadDay + "天购买!",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "该票型需要提前" + aheadDay + "天" + aheadTime + "前购买！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds the deadline as the travel date plus the cutoff time, using 23:59 when aheadTime is
     * blank, and compares it with now. Returns true only when the deadline has not passed and the
     * whole days left are at least aheadDay. For example, travel two days ahead with cutoff 09:00
     * at 10:00 now gives 1 day 23 hours, so days is 1. aheadDay "1" passes and "2" fails.
     */
    public boolean compare_date(String end, String aheadTime, String aheadDay) {
        // end must be in yyyy-MM-dd form and aheadTime in HH:mm form, so that the joined string
        // parses with this pattern; a mismatch throws and is caught, giving false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        // Formatting and then reparsing the current time drops the seconds, so diff is a whole
        // number of minutes.
        String nowtime = df.format(curDate);// 当前时间格式化
        String endtime;
        DebugLog.e("orion", "" + aheadTime.trim().length());
        if (aheadTime.trim().length() < 1) {
            endtime = end + " " + "23:59";
        } else {
            endtime = end + " " + aheadTime;
        }

        DebugLog.e("orion", "endtime=" + endtime + "  end=" + end
                + "  aheadTime=" + aheadTime + "  aheadDay=" + aheadDay
                + "  nowtime=" + nowtime);
        try {

            Date d1 = df.parse(endtime);
            Date d2 = df.parse(nowtime);

            long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
            // Integer division truncates, so 47 hours gives days 1. hours and minutes feed only
            // the log lines.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24))
                    / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                    * (1000 * 60 * 60))
                    / (1000 * 60);
            DebugLog.e("orion", "" + days + "天" + hours + "小时" + minutes + "分");
            DebugLog.e("orion", "" + days + "天" + hours + "小时" + minutes + "分");
            // diff >= 0 rejects deadlines already past. A non-numeric aheadDay makes parseInt
            // throw inside the try, which also yields false.
            if (diff >= 0 && days >= Integer.parseInt(aheadDay)) {
                return true;
            } else {
                return false;
            }
        }

        catch (Exception e) {
            DebugLog.e("orion", "比较时间出现异常");
        }
        return false;
    }

    // 门票订单生成
    public void createTicketOrder() {
        canCliok = false;
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            if (hasCoupon) {
                spotList = new JSONStringer().object()
                        .key("ticketPolicyId").value(policyid)
                        .key("ticketId").value(scenicTicketId)
                        .key("myCouponId").value(couponId)
                        .key("travelDate").value(birthday).key("visitorId")
                        .value(Url.visitorId).key("sessionId")
                        .value(Url.sessionId).key("guestName").value(payname)
                        .key("guestPhone").value(telephone).key("number")
                        .value(cum).key("idCard").value(usernumber)
                        .key("buyMessage").value(notice.getText().toString())
                        .endObject();
            } else {

                spotList = new JSONStringer().object()
                        .key("ticketPolicyId").value(policyid)
                        .key("ticketId").value(scenicTicketId)
                        .key("travelDate").value(birthday).key("visitorId")
                        .value(Url.visitorId).key("sessionId")
                        .value(Url.sessionId).key("guestName").value(payname)
                        .key("guestPhone").value(telephone).key("number")
                        .value(cum).key("idCard").value(usernumber)
                        .key("buyMessage").value(notice.getText().toString())
                        .endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole order is sent as one "request" parameter holding the built JSON.
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/ticket!createNewTicketOrder.action", params, new JsonHttpResponseHandler(){
        	// Each failure overload re-enables the pay button, so the user can retry after a
        	// network or server error.
        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			Throwable throwable, JSONArray errorResponse) {
        		super.onFailure(statusCode, headers, throwable, errorResponse);
        		canCliok = true;
        	}

        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			Throwable throwable, JSONObject errorResponse) {
        		super.onFailure(statusCode, headers, throwable, errorResponse);
        		canCliok = true;
        	}

        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			String responseString, Throwable throwable) {
        		super.onFailure(statusCode, headers, responseString, throwable);
        		canCliok = true;
        	}
        	
        	@Override
        	public void onSuccess(int statusCode, Header[] headers,
        			JSONObject response) {
        		// Re-enables submission before reading the reply, so a later retry stays possible
        		// even if parsing fails.
        		canCliok = true;
                try {
                    JSONObject body;
                    // state "success" with soldout "true" means too few tickets are left, and only
                    // a dialog is shown. Any other state shows a booking-failed toast.
                    if (response.get("state").toString().equals("success")) {
                        if (response.get("soldout").toString().equals("true")) {
                            new AlertDialog(ScenicTicket_sure_Activity.this)
                                    .builder()
                                    .setTitle("友情提示")
                                    .setMsg("剩余票数不足，购买失败⊙﹏⊙")
                                    .setPositiveButton("确认",
                                            new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            }).show();
                        } else {
                            // The payment screen gets the price and order number from the server
                            // body, not the locally shown total, plus notify and success
                            // addresses. finish() removes this screen so going back does not
                            // return to a submitted order.
                            body = (JSONObject) response.get("body");
                            Intent cs = new Intent();
                            cs.putExtra("ticket", ticketname.getText()
                                    .toString());// 门票名字
                            cs.putExtra("price", body.get("price").toString());
                            cs.putExtra("comeFrom", "activity");
                            cs.putExtra("ticketOrderNo", body
                                    .get("ticketOrderNo").toString());
                            cs.putExtra("alipaynotify_url", Url.uri
                                    + "/geotravel/control/ticketalipay!notifyUrl.action");
                            cs.putExtra("weixinnotify_url", Url.uri
                                    + "/geotravel/control/weixinpay!ticketNotifyUrl.action");
                            cs.putExtra(
                                    "success_url",
                                    Url.h5uri
                                            + "/H5/leyoobao/My/MyTicket.html?visitorId="
                                            + Url.visitorId);
                            cs.setClass(ScenicTicket_sure_Activity.this,
                                    WXPayEntryActivity.class);
                            DebugLog.e(Url.IntentTAG, "name= "
                                    + WXPayEntryActivity.class.getName());
                            startActivity(cs);
                            finish();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "门票预订请求失败",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        	}
        	
        	@Override
        	public void onSuccess(int statusCode, Header[] headers,
        			String responseString) {
        		super.onSuccess(statusCode, headers, responseString);
        	}
        	
        });
    }

    /**
     * Requests a coupon for this ticket using the current visitorId and sessionId. It is started
     * from onCreate, so its reply can arrive after the user has already changed the quantity; the
     * total is then recomputed from the current cum.
     */
    public void getTicketCoupon() {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            spotList = new JSONStringer().object().key("scenicTicketId")
                    .value(scenicTicketId).key("visitorId")
                    .value(Url.visitorId).key("sessionId").value(Url.sessionId)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/ticket!getTicketCoupon.action", params, new JsonHttpResponseHandler(){
        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			Throwable throwable, JSONArray errorResponse) {
        		super.onFailure(statusCode, headers, throwable, errorResponse);
        	}
        	
        	@Override
        	public void onSuccess(int statusCode, Header[] headers,
        			JSONObject response) {
        		JSONObject baby;
                try {
                    baby = (JSONObject) response.get("body");
                    // A coupon counts as present only when myCoupon is the string "true"; it is
                    // applied at once, and the toggle is switched on to show it.
                    if (baby.getString("myCoupon").equals("true")) {
                        couponPrice = baby.getString("myCouponQuota");
                        couponId = baby.getString("myCouponId");
                        // An empty quota leaves the coupon row hidden and hasCoupon false. With
                        // cum 1, price "30" and quota "5", the total becomes ￥25.
                        if (couponPrice.length() > 0) {
                            hasCoupon = true;
                            coupon.setText("最高可优惠" + couponPrice + "元");
                            BigDecimal allprice = new BigDecimal(cum)
                                    .multiply(new BigDecimal(price));
                            if (hasCoupon) {
                                sumprice.setText("￥"
                                        + allprice.subtract(new BigDecimal(
                                                couponPrice)));
                            } else {
                                sumprice.setText("￥" + allprice);
                            }
                            couponLayout.setVisibility(View.VISIBLE);
                            // Checking the toggle fires its listener, which recomputes the same
                            // total with hasCoupon true.
                            couponButton.setChecked(true);
                        }

                    }

                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        	}
        	
        	@Override
        	public void onSuccess(int statusCode, Header[] headers,
        			String responseString) {
        		super.onSuccess(statusCode, headers, responseString);
        	}
        	
        });
    }

    /**
     * Asks for confirmation before leaving, since the entered order details are discarded; only
     * the confirm button finishes the activity.
     */
    private void back() {
        new AlertDialog(this)
                .builder()
                .setTitle("友情提示")
                .setMsg("退出当前界面，订单信息将会注销，确定退出吗？")
                .setPositiveButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Routes the first back press (repeat count 0) to the confirmation dialog and consumes it by
     * returning true. Repeats and other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
