/*
 * Wraps a layout's title bar. It finds the bar, its title text and three buttons under a root
 * view, and pushes the bar down by a top margin taken from CurrentApp's stored heights. Every
 * click on those views goes to one TitleBtnOnClickListener, chosen by view id. The public setTitle
 * overloads turn resource ids into drawables and strings, treating -1 as absent, and all end in
 * one private setTitle that sets each slot's visibility, icon and text. The back-style setters
 * build on that, and static helpers read status and navigation bar sizes from framework resources.
 */
package com.drasara.ys20.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drasara.ys20.R;

import java.lang.reflect.Method;

public class TitleBar implements View.OnClickListener {

    /**
     * Sentinel for "no resource" in every int parameter of the setTitle overloads; generated
     * resource ids are never -1.
     */
    private final int NULL = -1;

    /**
     * In the setTitle overloads the "right" slot drives btn_Right2 and the "right1" slot drives
     * btn_Right1.
     */
    public Button btn_Right1;
    public Button btn_Right2;
    public Button btn_Left;

    private TextView tv_Title;

    protected View title_bar;

    private Context context;

    /**
     * onClick calls this without a null check, so it must be non-null whenever a bound view can be
     * clicked.
     */
    private TitleBtnOnClickListener titleBtnOnClickListener;

    private View rootView;


    /**
     * Views are looked up once here. Views missing from the layout stay null, and the public
     * setters use them without checks, so they need a layout containing every view they touch.
     */
    public TitleBar(Context context, View view, TitleBtnOnClickListener titleBtnOnClickListener) {
        this.context = context;
        this.rootView = view;
        this.titleBtnOnClickListener = titleBtnOnClickListener;
        initTitleBar(view);
    }

    /**
     * The title and buttons are searched under the root view, not under title_bar. If
     * R.id.title_bar is absent, nothing is looked up or bound and all view fields stay null.
     */
    private void initTitleBar(View view) {
        title_bar = view.findViewById(R.id.title_bar);
        if (title_bar != null) {
            //status bar tint;
            initTitleBar();
            //title bar init;
            tv_Title = (TextView) view.findViewById(R.id.text_title);
            if (tv_Title != null) {
                tv_Title.setOnClickListener(this);
            }
            btn_Left = (Button) view.findViewById(R.id.btn_left);
            if (btn_Left != null) {
                btn_Left.setOnClickListener(this);
            }
            btn_Right2 = (Button) view.findViewById(R.id.btn_right2);
            if (btn_Right2 != null) {
                btn_Right2.setOnClickListener(this);
            }
            btn_Right1 = (Button) view.findViewById(R.id.btn_right1);
            if (btn_Right1 != null) {
                btn_Right1.setOnClickListener(this);
            }
        }
    }

    /**
     * The cast requires the bar's parent to supply MarginLayoutParams. The margin is changed on
     * the bar's existing params object: notifySafeHeight on API 28 (P) and up, notifyHeight below.
     */
    protected void initTitleBar() {
        if (title_bar == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) title_bar.getLayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            lp.topMargin = CurrentApp.notifySafeHeight;
        } else {
            lp.topMargin = CurrentApp.notifyHeight;
        }
    }


    /**
     * setTitle with draw respectively
     */
    public void setTitle(int leftDraw, int leftBtnText, int content, int contentDraw, int rightDraw, int rightBtnText, int rightDraw1, int rightBtnText1) {
        // Only resolves the title string id, then delegates to the String overload. There a -1
        // content becomes null, which counts as empty, so the title shows only if contentDraw is
        // given.
        String contentStr = null;
        if (content != NULL) {
            contentStr = context.getString(content);
        }

        setTitle(leftDraw, leftBtnText, contentStr, contentDraw, rightDraw, rightBtnText, rightDraw1, rightBtnText1);
    }

    /**
     * setTitle with draw respectively
     */
    public void setTitle(int leftDraw, int leftBtnText, String content, int contentDraw, int rightDraw, int rightBtnText, int rightDraw1, int rightBtnText1) {
        // Here visibility is derived rather than passed in: a button slot shows when it has an
        // icon id or a text id, and the title shows when its string is non-empty or it has an icon
        // id.
        Drawable left = null;
        String leftStr = null;
        if (leftDraw != NULL) {
            Resources res = context.getResources();
            left = res.getDrawable(leftDraw);
        }
        if (leftBtnText != NULL) {
            leftStr = context.getString(leftBtnText);
        }

        Drawable contentPic = null;
        if (contentDraw != NULL) {
            Resources res = context.getResources();
            contentPic = res.getDrawable(contentDraw);
        }

        Drawable right = null;
        String rightStr = null;
        if (rightDraw != NULL) {
            Resources res = context.getResources();
            right = res.getDrawable(rightDraw);
        }
        if (rightBtnText != NULL) {
            rightStr = context.getString(rightBtnText);
        }

        Drawable right1 = null;
        if (rightDraw1 != NULL) {
            Resources res = context.getResources();
            right1 = res.getDrawable(rightDraw1);
        }
        String rightStr1 = null;
        if (rightBtnText1 != NULL) {
            rightStr1 = context.getString(rightBtnText1);
        }

        // Example: (return_icon, -1, "Home", -1, -1, -1, -1, -1) shows the left button with the
        // icon and no text and shows the title "Home". It sets btn_Right2 to INVISIBLE and
        // btn_Right1 to GONE.
        setTitle(left, leftStr, leftDraw != NULL || leftBtnText != NULL, content, contentPic, !TextUtils.isEmpty(content) || contentDraw != NULL, right, rightStr, rightDraw != NULL || rightBtnText != NULL, right1, rightStr1, rightDraw1 != NULL || rightBtnText1 != NULL);
    }


    /**
     * setTitle with draw respectively
     */
    public void setTitle(int leftDraw, int leftBtnText, boolean left_isShow, int content, int contentDraw, boolean content_isShow, int rightDraw, int rightBtnText, boolean right_isShow, int rightDraw1, int rightBtnText1, boolean right_isShow1) {
        // Visibility flags are taken exactly as given, independent of the ids. A slot can
        // therefore be shown with its text and icon cleared by -1 ids, or hidden although ids were
        // supplied.
        Drawable left = leftDraw == NULL ? null : context.getResources().getDrawable(leftDraw);
        String leftStr = leftBtnText == NULL ? null : context.getString(leftBtnText);

        String contentTxt = content == NULL ? null : context.getString(content);
        Drawable contentPic = contentDraw == NULL ? null : context.getResources().getDrawable(contentDraw);

        Drawable right = rightDraw == NULL ? null : context.getResources().getDrawable(rightDraw);
        String rightStr = rightBtnText == NULL ? null : context.getString(rightBtnText);

        Drawable right1 = rightDraw1 == NULL ? null : context.getResources().getDrawable(rightDraw1);
        String rightStr1 = rightBtnText1 == NULL ? null : context.getString(rightBtnText1);
        setTitle(left, leftStr, left_isShow, contentTxt, contentPic, content_isShow, right, rightStr, right_isShow, right1, rightStr1, right_isShow1);
    }


    /**
     * Applies slots in the order left, title, right2, right1. A shown button has this re-set as
     * its listener, replacing any finish listener set earlier, and gets its icon or has its
     * compound drawables cleared. It also gets its text, or null when the text is empty. Icons go
     * on the left edge for btn_Left and btn_Right1 and on the right edge for btn_Right2. A hidden
     * left, title or right2 becomes INVISIBLE and keeps its space, while a hidden btn_Right1
     * becomes GONE.
     */
    private void setTitle(Drawable left, String leftBtnText, boolean left_isShow, String content, Drawable contentPic, boolean content_isShow, Drawable right, String rightBtnText1, boolean right_isShow, Drawable right1, String rightText1, boolean right_isShow1) {
        if (left_isShow) {
            btn_Left.setVisibility(View.VISIBLE);
            btn_Left.setOnClickListener(this);
            if (left != null) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    btn_Left.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                } else {
                    btn_Left.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    btn_Left.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    btn_Left.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            if (!TextUtils.isEmpty(leftBtnText)) {
                btn_Left.setText(leftBtnText);
            } else {
                btn_Left.setText(null);
            }
        } else {
            btn_Left.setVisibility(View.INVISIBLE);
        }

        if (content_isShow) {
            tv_Title.setOnClickListener(this);
            tv_Title.setVisibility(View.VISIBLE);

            // Unlike the buttons, the title keeps its previous text when content is empty and
            // keeps its previous drawable when contentPic is null.
            if (!TextUtils.isEmpty(content)) {
                tv_Title.setText(content);
            }
            if (contentPic != null) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    tv_Title.setCompoundDrawablesWithIntrinsicBounds(null, null, contentPic, null);
                } else {
                    tv_Title.setCompoundDrawablesWithIntrinsicBounds(null, null, contentPic, null);
                }
            }
        } else {
            tv_Title.setVisibility(View.INVISIBLE);
        }

        if (right_isShow) {
            btn_Right2.setVisibility(View.VISIBLE);
            btn_Right2.setOnClickListener(this);
            if (right != null) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    btn_Right2.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
                } else {
                    btn_Right2.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    btn_Right2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    btn_Right2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            if (!TextUtils.isEmpty(rightBtnText1)) {
                btn_Right2.setText(rightBtnText1);
            } else {
                btn_Right2.setText(null);
            }
        } else {
            btn_Right2.setVisibility(View.INVISIBLE);
        }

        if (right_isShow1) {
            btn_Right1.setVisibility(View.VISIBLE);
            btn_Right1.setOnClickListener(this);
            if (right1 != null) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    btn_Right1.setCompoundDrawablesWithIntrinsicBounds(right1, null, null, null);
                } else {
                    btn_Right1.setCompoundDrawablesWithIntrinsicBounds(right1, null, null, null);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    btn_Right1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    btn_Right1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            if (!TextUtils.isEmpty(rightText1)) {
                btn_Right1.setText(rightText1);
            } else {
                btn_Right1.setText(null);
            }
        } else {
            btn_Right1.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the title and hides the left and both right buttons. With content -1 the title
     * stays visible but keeps its previous text.
     */
    public void setTitleContent(int content) {
        setTitle(NULL, NULL, false, content, NULL, true, NULL, NULL, false, NULL, NULL, false);
    }

    /**
     * setTitle binds this class as the left listener, and the anonymous listener set next replaces
     * it, so a left click finishes the Activity and never reaches onLeftBtnOnClick. Reversing the
     * two steps would restore the callback instead. The title is hidden.
     */
    public void setTitleBack() {
        setTitle(R.drawable.return_icon, NULL, true, NULL, NULL, false, NULL, NULL, false, NULL, NULL, false);
        btn_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * Same order and listener replacement as setTitleBack, but with the title shown.
     */
    public void setTitleContentBack(int content) {
        setTitle(R.drawable.return_icon, NULL, true, content, NULL, true, NULL, NULL, false, NULL, NULL, false);
        btn_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }


    /**
     * Needs title_bar, which is null when the layout had no R.id.title_bar.
     */
    public void setGoneTile() {
        title_bar.setVisibility(View.GONE);
    }

    public void setVisibleTile() {
        title_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by id: btn_left to onLeftBtnOnClick, btn_right1 to onRightBtnOnClick1,
        // btn_right2 to onRightBtnOnClick and text_title to onContentBtnOnClick. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btn_left:
                titleBtnOnClickListener.onLeftBtnOnClick(v);
                break;

            case R.id.btn_right1:
                titleBtnOnClickListener.onRightBtnOnClick1(v);
                break;

            case R.id.btn_right2:
                titleBtnOnClickListener.onRightBtnOnClick(v);
                break;

            case R.id.text_title:
                titleBtnOnClickListener.onContentBtnOnClick(v);
                break;

            default:
                break;
        }
    }

    /**
     * Looks up the framework dimen status_bar_height by name. getIdentifier returns 0 when it is
     * not found, so the result then stays 0; otherwise it is the size in pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    /**
     * Reads the framework dimen navigation_bar_height in pixels only when
     * checkDeviceHasNavigationBar reports a bar, and otherwise returns 0.
     */
    public int getNativegHeight() {
        int result = 0;
        if (checkDeviceHasNavigationBar(context)) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        }


        return result;
    }
    /**
     * A config value of false returns false at once. Otherwise the property decides: "1" gives
     * false, "0" gives true, any other value keeps the config value. If reflection fails, the
     * config value stays, or false when the config resource is absent.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
            if (!hasNavigationBar) {
                return hasNavigationBar;
            }
        }
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Its get
            // method is static, so invoke ignores the class object passed as receiver.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" hides the navigation bar, "0" shows it, anything else keeps the config value
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }



    /**
     * Plain holder of the same slot values the setTitle overloads take, plus a Context. Its
     * constructor is package-private. Inside TitleBar the simple name Build means this class,
     * which is why the version checks above spell out android.os.Build.
     */
    public static class Build {
        int leftDrawableId;
        int leftTextId;
        String contentText;
        int contentDrawableId;
        int rightDrawableId;
        int rightTextId;
        int rightDrawableId1;
        int rightTextId1;
        Context context;

        Build(Context context) {
            this.context = context;
        }


    }

    public void setStatusBar(boolean flag)
    {
    }

}
