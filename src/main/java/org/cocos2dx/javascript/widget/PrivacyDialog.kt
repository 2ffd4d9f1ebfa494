/*
 * Builds a modal, non-cancelable agreement dialog: a title, a scrollable body whose link phrases
 * open a browser, and an exit/agree button row. The constructor stores the model and builds the
 * whole view tree at once, so callers can attach button handlers with setExit and setAgree before
 * show; onCreate then installs that view and sizes the window from the display. When the model is
 * missing or has no description, a built-in text chosen by system language and country is used,
 * and its link offsets come from searching matching copies of that text. Link taps reach the
 * browser through the static ctx, which only onCreate assigns, and the root layout clips itself to
 * rounded corners with offscreen layers.
 */
package org.cocos2dx.javascript.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.util.LinkedList
import java.util.Locale
import org.cocos2d.demo.R
import org.cocos2dx.javascript.bean.PrivacyModel
import org.cocos2dx.javascript.bean.PrivacyName
import org.cocos2dx.javascript.lang.MultiLanguages
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.SharedPreferencesUtils

/**
 * All views are created during construction, so the lateinit view fields below are assigned by
 * getCustomView before the constructor returns.
 */
class PrivacyDialog(context: Context, privacyModel: PrivacyModel?) : Dialog(context) {

    /**
     * Declared above the init block, so this null initializer runs first and the constructor
     * argument then overwrites it; setTitleAndContent may later replace it with the built-in
     * model.
     */
    var privacyModel: PrivacyModel? = null

    lateinit var titleTextView: TextView
    lateinit var contentTextView: TextView
    lateinit var exitTextView: TextView
    lateinit var agreeTextView: TextView
    lateinit var view: View
    lateinit var preferences: SharedPreferencesUtils

    init {
        this.privacyModel = privacyModel
        // getCustomView reads privacyModel through setTitleAndContent, so the assignment above
        // must come first.
        view = getCustomView(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, so this call has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        // With cancel disabled, back presses and outside taps don't dismiss; only the exit and
        // agree listeners can end the dialog.
        setCancelable(false)
        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = if (window != null) window.attributes else null
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Each onCreate overwrites the shared static ctx, so link spans in every instance open the
        // browser from the most recently created dialog's context.
        ctx = context

        // In landscape the width comes from the display height, which is the shorter side there;
        // in portrait it is the full display width.
        if (isLandscape(context)) {
            params?.width = calcHeight(context)
        } else {
            params?.width = calcWidth(context)
        }
        // The 45 dp side padding leaves a margin inside the screen-wide window; at density 2.0,
        // dp2px turns it into 90 px on each side.
        window?.decorView?.setPadding(
            dp2px(getContext(), 45f), 0,
            dp2px(getContext(), 45f), 0
        )
        // Changes to the attributes object reach the window only when it is set back, which is why
        // this comes after all edits to params.
        window?.attributes = params
    }


    override fun show() {
        super.show()
    }

    /**
     * An empty label keeps the current text, but the listener is always replaced.
     */
    fun setExit(exit: String, onClickListener: View.OnClickListener) {
        if (!TextUtils.isEmpty(exit)) {
            exitTextView.text = exit
        }
        exitTextView.setOnClickListener(onClickListener)
    }

    fun setAgree(agree: String, onClickListener: View.OnClickListener) {
        if (!TextUtils.isEmpty(agree)) {
            agreeTextView.text = agree
        }
        agreeTextView.setOnClickListener(onClickListener)
    }


    /**
     * Stacks the title, a weighted scroll view holding the body, a 1 px divider and a 48 dp button
     * row inside a rounded PrivacyView, and assigns each lateinit TextView along the way.
     */
    private fun getCustomView(context: Context): View {

        val v = PrivacyView(getContext())
        v.orientation = LinearLayout.VERTICAL
        v.setBackgroundColor(Color.WHITE)
        titleTextView = TextView(getContext())
        titleTextView.setTextColor(Color.parseColor("#333333"))
        titleTextView.setPadding(0, dp2px(context, 20f), 0, 0)
        titleTextView.textSize = 17f
        titleTextView.gravity = Gravity.CENTER
        titleTextView.text = context.getString(R.string.UserAgreementAndPrivacyPolicy)
        val scrollView = ScrollView(getContext())
        // Zero height with weight 1 lets the scroll view take whatever height the title, divider
        // and button row leave.
        val contentParams = LinearLayout.LayoutParams(MATCH_PARENT, 0)
        contentParams.weight = 1f
        scrollView.layoutParams = contentParams
        contentTextView = TextView(getContext())
        contentTextView.setTextColor(Color.parseColor("#333333"))
        contentTextView.setPadding(
            dp2px(context, 24f),
            dp2px(context, 20f),
            dp2px(context, 20f),
            dp2px(context, 30f)
        )
        contentTextView.textSize = 15f
        contentTextView.gravity = Gravity.LEFT
        // Fills title and body from privacyModel before the body is added to the scroll view; this
        // may swap privacyModel for the built-in model.
        setTitleAndContent(titleTextView, contentTextView)
        scrollView.addView(contentTextView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val divider = View(getContext())
        divider.setBackgroundColor(Color.parseColor("#dedede"))
        val buttonContainer = LinearLayout(getContext())
        buttonContainer.orientation = LinearLayout.HORIZONTAL
        exitTextView = TextView(getContext())
        exitTextView.setTextColor(Color.parseColor("#333333"))
        exitTextView.gravity = Gravity.CENTER
        exitTextView.textSize = 17f
        exitTextView.setAllCaps(true)
        val divider2 = View(getContext())
        divider2.setBackgroundColor(Color.parseColor("#dedede"))
        agreeTextView = TextView(getContext())
        agreeTextView.setTextColor(Color.parseColor("#14b9c8"))
        agreeTextView.gravity = Gravity.CENTER
        agreeTextView.textSize = 17f
        agreeTextView.isAllCaps = true
        val paint = agreeTextView.paint
        paint.isFakeBoldText = true
        // Both buttons get zero width with weight 1, so they split the space left after the 1 px
        // divider; a 1081 px row gives each 540 px.
        buttonContainer.addView(
            exitTextView,
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        )
        buttonContainer.addView(
            divider2,
            LinearLayout.LayoutParams(
                1,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        buttonContainer.addView(
            agreeTextView,
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        )
        v.addView(titleTextView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        v.addView(scrollView)
        v.addView(divider, LinearLayout.LayoutParams(MATCH_PARENT, 1))
        v.addView(
            buttonContainer,
            LinearLayout.LayoutParams(MATCH_PARENT, dp2px(context, 48f))
        )

        return v

    }

    /**
     * Falls back to the built-in model when none was given, keeps the title's current text if the
     * model title is empty, and turns each valid PrivacyName into a colored, clickable range of
     * the description.
     */
    private fun setTitleAndContent(titleTextView: TextView, contentTextView: TextView) {
        if (privacyModel == null) {
            privacyModel = defaultPrivacyModel()
        }
        if (!TextUtils.isEmpty(privacyModel!!.title)) {
            titleTextView.setText(privacyModel!!.title)
        }
        // An empty description swaps in the whole built-in model, so its text and link list are
        // used together.
        if (TextUtils.isEmpty(privacyModel!!.desc)) {
            privacyModel = defaultPrivacyModel()
        }
        val descStr = privacyModel!!.desc
        Log.d("privacy_set", "descStr:$descStr")
        // The model's own links, whose offsets were found in its desc (privacyNames() for the
        // built-in text); a model without a list gets no links.
        val allSpanNames: LinkedList<Any> = privacyModel!!.contents ?: LinkedList()

        val builder = SpannableString(descStr)
        val len = allSpanNames.size
        // Entries with an empty name or url, or a negative spanIndex, are skipped; a phrase that
        // indexOf did not find (-1) therefore stays plain text.
        for (i in 0 until len) {

            // The list is typed Any, so each element must really be a PrivacyName or this cast
            // throws.
            val privacyName = allSpanNames[i] as PrivacyName
            if (TextUtils.isEmpty(privacyName.name) || privacyName.spanIndex < 0 || TextUtils.isEmpty(
                    privacyName.url
                )
            ) continue
            val linkText: String = privacyName.name!!
            val spanIndex: Int = privacyName.spanIndex
            val url: String = privacyName.url!!
            // Example: "user agreement" in the English text starts at 16 and is 14 characters
            // long, giving end 30. setSpan throws if end runs past the description, so offsets
            // must fit the text they were computed for.
            val end = spanIndex + linkText.length
            val colorSpan: ForegroundColorSpan =
                ForegroundColorSpan(Color.parseColor("#14b9c8"))
            builder.setSpan(
                colorSpan, spanIndex, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Each link gets its own span instance, so the double-tap guard inside it is counted
            // per link.
            val clickSpan: ClickableSpan = MyClickableSpan(url)
            builder.setSpan(
                clickSpan, spanIndex, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Without LinkMovementMethod the TextView doesn't route taps to ClickableSpan, and links
        // would not open.
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so tapping a link leaves no highlight
        // behind it.
        contentTextView.highlightColor = 0
        contentTextView.setText(builder)
    }

    /**
     * Starts from the Simplified Chinese text and links, then overrides title and description for
     * Traditional Chinese regions and for English; privacyNames must follow the same branches so
     * its offsets match the chosen text.
     */
    private fun defaultPrivacyModel(): PrivacyModel {
        val model = PrivacyModel()
        val parts: LinkedList<Any> = privacyNames()
        val descStr =
            ("请认真阅读《用户协议》和《隐私政策》的全部内容。\n" +
                    "点击“同意”即表示您已阅读并同意全部条款。\n" +
                    "若您不同意本条款相关内容，很遗憾我们将无法为您继续提供服务。\n" +
                    " 我们将可能申请并使用以下权限：\n" +
                    " ·存储权限(日志文件内容缓存和文件内容下载管理)\n" +
                    " ·电话权限(适配设备和支付安全使用)")
        model.contents = parts
        model.title = "用户协议和隐私政策"
        model.desc = descStr
        // Locale.TRADITIONAL_CHINESE has language "zh", the same as Simplified Chinese, so every
        // Chinese system enters here and only the country code (HK, MO, SG, TW) selects the
        // traditional text; other countries keep the simplified default.
        if (MultiLanguages.getSystemLanguage()!!.language == Locale.TRADITIONAL_CHINESE.language) {
            // 港澳新台地区使用繁体文案
            if (DeviceUtil.getSystemCountry(context)!!
                    .toUpperCase().equals("HK")) {
                model.title = "使用者協定和隱私政策"
                model.desc = "請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）"
            } else if (DeviceUtil.getSystemCountry(context)!!
                    .toUpperCase().equals("MO")) {
                model.title = "使用者協定和隱私政策"
                model.desc = "請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）"
            } else if (DeviceUtil.getSystemCountry(context)!!
                    .toUpperCase().equals("SG")) {
                model.title = "使用者協定和隱私政策"
                model.desc = "請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）"
            } else if (DeviceUtil.getSystemCountry(context)!!
                    .toUpperCase().equals("TW")) {
                model.title = "使用者協定和隱私政策"
                model.desc = "請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）"
            }
        }
        // Only the language is compared, so any English locale, whatever its country, gets the
        // English text.
        if (MultiLanguages.getSystemLanguage()!!.language == Locale.ENGLISH.language) {
            model.title = "User agreement and privacy policy"
            model.desc = "Please read the user agreement and privacy policy carefully.\n" +
                    "Clicking \"agree\" means that you have read and agreed to all the terms.\n" +
                    "If you do not agree with the relevant contents of these terms, we regret that we will not be able to continue to provide services for you.\n" +
                    "We may apply for and use the following permissions:\n" +
                    "·Storage permissions (log file content cache and file content download management)\n" +
                    "·Telephone authority (secure use of adaptive equipment and payment)"
        }
        return model
    }

    /**
     * Builds the two link entries; each spanIndex is indexOf on a copy of the same description
     * defaultPrivacyModel picks, so any edit to a text there must be mirrored here or indexOf
     * returns -1 and the link is dropped.
     */
    private fun privacyNames(): LinkedList<Any> {
        val names = LinkedList<Any>()
        val userAgreementName = PrivacyName()
        // In the simplified text the phrase starts at index 5 after the five leading characters;
        // with its 6-character name the span covers 5 to 11.
        userAgreementName.spanIndex = ("请认真阅读《用户协议》和《隐私政策》的全部内容。\n" +
                "点击“同意”即表示您已阅读并同意全部条款。\n" +
                "若您不同意本条款相关内容，很遗憾我们将无法为您继续提供服务。\n" +
                " 我们将可能申请并使用以下权限：\n" +
                " ·存储权限(日志文件内容缓存和文件内容下载管理)\n" +
                " ·电话权限(适配设备和支付安全使用)").indexOf("《用户协议》")
        userAgreementName.name = "《用户协议》"
        // The url is set once and kept in every language branch below; only the offset and name
        // change.
        userAgreementName.url = "https://www.studio-games.example/html/zh/user_agreement.html"
        if (MultiLanguages.getSystemLanguage()!!.language == Locale.TRADITIONAL_CHINESE.language) {
            if (DeviceUtil.getSystemCountry(context)!!.toUpperCase()
                    .equals("HK")) {
                // The traditional phrase also starts at 5 but is 7 characters long, so the span
                // covers 5 to 12.
                userAgreementName.spanIndex = ("請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）").indexOf("《使用者協定》")
                userAgreementName.name = "《使用者協定》"
            } else if (DeviceUtil.getSystemCountry(context)!!.toUpperCase()
                    .equals("MO")) {
                userAgreementName.spanIndex = ("請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）").indexOf("《使用者協定》")
                userAgreementName.name = "《使用者協定》"
            } else if (DeviceUtil.getSystemCountry(context)!!.toUpperCase()
                    .equals("SG")) {
                userAgreementName.spanIndex = ("請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）").indexOf("《使用者協定》")
                userAgreementName.name = "《使用者協定》"
            } else if (DeviceUtil.getSystemCountry(context)!!.toUpperCase()
                    .equals("TW")) {
                userAgreementName.spanIndex = ("請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）").indexOf("《使用者協定》")
                userAgreementName.name = "《使用者協定》"
            }
        }
        if (MultiLanguages.getSystemLanguage()!!.language == Locale.ENGLISH.language) {
            // "Please read the " is 16 characters, so this search returns 16.
            userAgreementName.spanIndex =
                ("Please read the user agreement and privacy policy carefully.\n" +
                        "Clicking \"agree\" means that you have read and agreed to all the terms.\n" +
                        "If you do not agree with the relevant contents of these terms, we regret that we will not be able to continue to provide services for you.\n" +
                        "We may apply for and use the following permissions:\n" +
                        "·Storage permissions (log file content cache and file content download management)\n" +
                        "·Telephone authority (secure use of adaptive equipment and payment)")
                    .indexOf("user agreement")
            userAgreementName.name = "user agreement"
        }
        names.add(userAgreementName)
        val privacyPolicyName = PrivacyName()
        // After the 6-character user-agreement phrase at 5 and one joining character, this phrase
        // starts at 12 and spans 12 to 18.
        privacyPolicyName.spanIndex = ("请认真阅读《用户协议》和《隐私政策》的全部内容。\n" +
                "点击“同意”即表示您已阅读并同意全部条款。\n" +
                "若您不同意本条款相关内容，很遗憾我们将无法为您继续提供服务。\n" +
                " 我们将可能申请并使用以下权限：\n" +
                " ·存储权限(日志文件内容缓存和文件内容下载管理)\n" +
                " ·电话权限(适配设备和支付安全使用)").indexOf("《隐私政策》")
        privacyPolicyName.name = "《隐私政策》"
        privacyPolicyName.url = "https://www.studio-games.example/html/zh/ue_plan.html"
        if (MultiLanguages.getSystemLanguage()!!.language == Locale.TRADITIONAL_CHINESE.language) {
            if (DeviceUtil.getSystemCountry(context)!!.toUpperCase()
                    .equals("HK")) {
                // In the traditional text the longer first phrase pushes this one to index 13,
                // spanning 13 to 19.
                privacyPolicyName.spanIndex = ("請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）").indexOf("《隱私政策》")
                privacyPolicyName.name = "《隱私政策》"
            } else if (DeviceUtil.getSystemCountry(context)!!.toUpperCase()
                    .equals("MO")) {
                privacyPolicyName.spanIndex = ("請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）").indexOf("《隱私政策》")
                privacyPolicyName.name = "《隱私政策》"
            } else if (DeviceUtil.getSystemCountry(context)!!.toUpperCase()
                    .equals("SG")) {
                privacyPolicyName.spanIndex = ("請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）").indexOf("《隱私政策》")
                privacyPolicyName.name = "《隱私政策》"
            } else if (DeviceUtil.getSystemCountry(context)!!.toUpperCase()
                    .equals("TW")) {
                privacyPolicyName.spanIndex = ("請認真閱讀《使用者協定》和《隱私政策》的全部內容。\n" +
                        "點擊“同意”即表示您已閱讀並同意全部條款。\n" +
                        "若您不同意本條款相關內容，很遺憾我們將無法為您繼續提供服務。\n" +
                        "我們將可能申請並使用以下許可權：\n" +
                        "·存儲許可權（日誌檔內容緩存和檔案內容下載管理）\n" +
                        "·電話許可權（適配設備和支付安全使用）").indexOf("《隱私政策》")
                privacyPolicyName.name = "《隱私政策》"
            }
        }
        if (MultiLanguages.getSystemLanguage()!!.language == Locale.ENGLISH.language) {
            // "user agreement" ends at 30 and " and " adds 5, so this search returns 35 and the
            // span covers 35 to 49.
            privacyPolicyName.spanIndex =
                ("Please read the user agreement and privacy policy carefully.\n" +
                        "Clicking \"agree\" means that you have read and agreed to all the terms.\n" +
                        "If you do not agree with the relevant contents of these terms, we regret that we will not be able to continue to provide services for you.\n" +
                        "We may apply for and use the following permissions:\n" +
                        "·Storage permissions (log file content cache and file content download management)\n" +
                        "·Telephone authority (secure use of adaptive equipment and payment)")
                    .indexOf("privacy policy")
            privacyPolicyName.name = "privacy policy"
        }
        names.add(privacyPolicyName)
        return names
    }


    /**
     * Opens its url in an external browser on tap; its text color comes from the separate
     * ForegroundColorSpan set beside it.
     */
    private class MyClickableSpan(private val url: String) : ClickableSpan() {
        /**
         * Starts at 0, so the first tap always passes because the current time in milliseconds is
         * far larger than 1000.
         */
        private var lastClickTime: Long = 0
        private val clickInterval = 1000L
        override fun updateDrawState(ds: TextPaint) {
            // Only underline is turned off; the paint's color is left for the ForegroundColorSpan
            // on the same range.
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            val now = System.currentTimeMillis()
            // 防止重复点击
            if (now - lastClickTime > clickInterval) {
                lastClickTime = now
                openLink(ctx, url)
            }
        }
    }

    /**
     * applyDimension multiplies dp by the display density, and toInt truncates: 20 dp at density
     * 2.625 is 52.5, returned as 52.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    companion object {
        /**
         * Assigned only in onCreate and read by MyClickableSpan, so a link can open only after
         * some dialog has been created.
         */
        lateinit var ctx: Context
        fun openLink(context: Context, linkUrl: String) {
            //拉起外部浏览器链接
            openOutBrower(context, linkUrl)
        }

        /**
         * startActivity throws ActivityNotFoundException when no installed app can handle the URI;
         * this method passes that exception on to its caller.
         */
        fun openOutBrower(context: Context, url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        }

        /**
         * A missing configuration counts as portrait, so onCreate then uses the display width.
         */
        fun isLandscape(context: Context): Boolean {
            val config = context.resources.configuration
            return if (config != null) {
                config.orientation == Configuration.ORIENTATION_LANDSCAPE
            } else false
        }


        /**
         * Returns the display width in pixels, or 0 for a null context or any exception.
         */
        fun calcWidth(context: Context?): Int {
            try {
                if (context == null) {
                    return 0
                }
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(metrics)
                return metrics.widthPixels
            } catch (e: Throwable) {

            }
            return 0

        }

        /**
         * Same as calcWidth but returns heightPixels; onCreate uses it as the dialog width in
         * landscape.
         */
        fun calcHeight(context: Context?): Int {
            try {
                if (context == null) {
                    return 0
                }
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(metrics)
                return metrics.heightPixels
            } catch (e: Throwable) {

            }
            return 0

        }

        /**
         * A LinearLayout that draws its children clipped to a rounded rectangle of the layout's
         * own size.
         */
        class PrivacyView(context: Context) : LinearLayout(context) {
            val rectF = RectF()
            /**
             * In pixels, not dp, since drawRoundRect takes the value as it is; init may replace it
             * from a numeric tag.
             */
            var radius = 11
            val paint: Paint = Paint()
            val paint2: Paint = Paint()
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                super.onLayout(changed, l, t, r, b)
                // Kotlin's indexed set calls RectF.set(left, top, right, bottom), so the rect
                // tracks the current size after each layout; before the first layout it is empty.
                rectF[0f, 0f, width.toFloat()] = height.toFloat()
            }

            /**
             * The first layer holds a white rounded rect; the second layer, composited with the
             * SRC_IN paint on restore, keeps the children's pixels only where that rect was drawn,
             * which rounds the corners.
             */
            override fun draw(canvas: Canvas?) {
                //先画遮罩层
                canvas?.saveLayer(rectF, paint2, Canvas.ALL_SAVE_FLAG)
                canvas?.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint2)
                canvas?.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG)
                super.draw(canvas)
                canvas?.restore()
            }

            /**
             * Sets up both paints and may read a corner radius from the tag; it runs from the
             * constructor, so a tag set later doesn't change the radius.
             */
            fun init() {
                paint.isAntiAlias = true
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                paint2.isAntiAlias = true
                paint2.color = Color.WHITE
                if (tag == null || tag !is String) return
                val tagStr = tag as String
                // tag 为数字时作为圆角半径
                if (TextUtils.isDigitsOnly(tagStr.trim { it <= ' ' })) {
                    radius = tagStr.trim { it <= ' ' }.toInt()
                }
            }

            init {
                init()
            }
        }

    }


}
