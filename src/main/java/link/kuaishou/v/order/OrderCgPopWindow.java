/*
 * Builds a full-screen action menu as a popup window from one layout, and each of the four
 * constructors repeats the same window setup. The constructors differ in which action rows they
 * show, whether they write four caller-supplied labels, and whether they wire the editor row.
 * Every wired row dismisses the popup first and then passes its fixed index to the single
 * OnItemClickListener. A tap on the fl_pop view only dismisses. The two showAsDropDown overrides
 * shrink the height to the space below the anchor on API 24 and later. The two-argument
 * constructor never touches fl_editor, so that row keeps the visibility the layout declares and
 * has no click listener.
 */
package link.kuaishou.v.order;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import link.kuaishou.R;

/**
 * Full-screen popup menu over a translucent backdrop. Tapping an action dismisses the menu and
 * then reports a fixed index: share 0, print 1, blue 2, delete 3, editor 4.
 */
public class OrderCgPopWindow extends PopupWindow {

    /**
     * @param mContext 上下文
     */
    public OrderCgPopWindow(Context mContext, final OnItemClickListener onItemClickListener) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout params on the layout's root view are not
        // applied, and the width and height set on the window below decide its size.
        View view = inflater.inflate(R.layout.order_cg_pop_windows, null);
        this.setContentView(view);
        this.setAnimationStyle(R.style.dialog_anim);
        // Both dimensions match parent, so the window covers the screen unless a showAsDropDown
        // override replaces the height before showing on API 24 and later.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input such as back, and outside touch lets a touch
        // beyond the window's bounds dismiss it.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A non-null background drawable is set so that back presses and outside touches can
        // dismiss the popup, and its colour comes from the translucent resource.
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.translucent)));

        view.findViewById(R.id.fl_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener always runs with the popup
                // already closed and can open another window or leave the screen.
                OrderCgPopWindow.this.dismiss();
                // Index 0 means share in every constructor, and listeners switch on these numbers,
                // so changing one must be matched in every caller's listener.
                onItemClickListener.onItemClick(0);
            }
        });

        view.findViewById(R.id.fl_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCgPopWindow.this.dismiss();
                onItemClickListener.onItemClick(1);
            }
        });

        view.findViewById(R.id.fl_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCgPopWindow.this.dismiss();
                onItemClickListener.onItemClick(2);
            }
        });

        view.findViewById(R.id.fl_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCgPopWindow.this.dismiss();
                onItemClickListener.onItemClick(3);
            }
        });

        /**
         *  Pop 点击外部关闭弹框
         */
        view.findViewById(R.id.fl_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping fl_pop calls no listener, so closing the menu this way reports no choice
                // at all.
                OrderCgPopWindow.this.dismiss();
            }
        });
    }


    /**
     * @param mContext 上下文
     */
    public OrderCgPopWindow(Context mContext, boolean isShowShare, boolean isShowPrint, boolean isShowBlue, boolean isShowDel, final OnItemClickListener onItemClickListener) {
        // Uses the same window setup as the two-argument constructor, and the four flags then
        // decide which rows are visible and wired.
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_cg_pop_windows, null);
        this.setContentView(view);
        this.setAnimationStyle(R.style.dialog_anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.translucent)));
        // All four row views are looked up before the flags are read, and each must exist in the
        // layout, because setVisibility is called on each of them below.
        View share = view.findViewById(R.id.fl_share);
        View print = view.findViewById(R.id.fl_print);
        View blue = view.findViewById(R.id.fl_blue);
        View del = view.findViewById(R.id.fl_del);
        // A hidden row is set to GONE and gets no listener, so the visible rows close up in the
        // layout and a hidden row's index can never reach the listener. For example, isShowShare
        // false and isShowDel false can report only 1 and 2.
        if (isShowShare) {
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(0);
                }
            });
        } else {
            share.setVisibility(View.GONE);
        }

        if (isShowPrint) {
            print.setVisibility(View.VISIBLE);
            print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(1);
                }
            });
        } else {
            print.setVisibility(View.GONE);
        }


        if (isShowBlue) {
            blue.setVisibility(View.VISIBLE);
            blue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(2);
                }
            });
        } else {
            blue.setVisibility(View.GONE);
        }

        if (isShowDel) {
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(3);
                }
            });
        } else {
            del.setVisibility(View.GONE);
        }

        /**
         *  Pop 点击外部关闭弹框
         */
        view.findViewById(R.id.fl_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCgPopWindow.this.dismiss();
            }
        });
    }


    /**
     * @param mContext 上下文
     */
    public OrderCgPopWindow(Context mContext, boolean isShowShare, boolean isShowPrint, boolean isShowBlue, boolean isShowDel, String one, String two, String three, String four, final OnItemClickListener onItemClickListener) {
        // Works like the flag constructor, and also writes one, two, three and four into tv_one
        // through tv_four before the visibility is set.
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_cg_pop_windows, null);
        this.setContentView(view);
        this.setAnimationStyle(R.style.dialog_anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.translucent)));
        View share = view.findViewById(R.id.fl_share);
        View print = view.findViewById(R.id.fl_print);
        View blue = view.findViewById(R.id.fl_blue);
        View del = view.findViewById(R.id.fl_del);
        TextView tvOne = view.findViewById(R.id.tv_one);
        TextView tvTwo = view.findViewById(R.id.tv_two);
        TextView tvThree = view.findViewById(R.id.tv_three);
        TextView tvFour = view.findViewById(R.id.tv_four);

        // The labels are written even when their rows are hidden, and which label sits in which
        // row is decided by the layout, not by this code.
        tvOne.setText(one);
        tvTwo.setText(two);
        tvThree.setText(three);
        tvFour.setText(four);
        if (isShowShare) {
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(0);
                }
            });
        } else {
            share.setVisibility(View.GONE);
        }

        if (isShowPrint) {
            print.setVisibility(View.VISIBLE);
            print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(1);
                }
            });
        } else {
            print.setVisibility(View.GONE);
        }


        if (isShowBlue) {
            blue.setVisibility(View.VISIBLE);
            blue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(2);
                }
            });
        } else {
            blue.setVisibility(View.GONE);
        }

        if (isShowDel) {
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(3);
                }
            });
        } else {
            del.setVisibility(View.GONE);
        }

        /**
         *  Pop 点击外部关闭弹框
         */
        view.findViewById(R.id.fl_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCgPopWindow.this.dismiss();
            }
        });
    }

    /**
     * @param mContext 上下文
     */
    public OrderCgPopWindow(Context mContext, boolean isShowEditor, boolean isShowShare, boolean isShowPrint, boolean isShowBlue, boolean isShowDel, String one, String two, String three, String four, final OnItemClickListener onItemClickListener) {
        // Adds an isShowEditor flag ahead of the other four, and only this constructor shows or
        // wires the editor row.
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_cg_pop_windows, null);
        this.setContentView(view);
        this.setAnimationStyle(R.style.dialog_anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.translucent)));
        View editor = view.findViewById(R.id.fl_editor);
        View share = view.findViewById(R.id.fl_share);
        View print = view.findViewById(R.id.fl_print);
        View blue = view.findViewById(R.id.fl_blue);
        View del = view.findViewById(R.id.fl_del);
        TextView tvEditor = view.findViewById(R.id.tv_editor);
        TextView tvOne = view.findViewById(R.id.tv_one);
        TextView tvTwo = view.findViewById(R.id.tv_two);
        TextView tvThree = view.findViewById(R.id.tv_three);
        TextView tvFour = view.findViewById(R.id.tv_four);

        tvOne.setText(one);
        tvTwo.setText(two);
        tvThree.setText(three);
        tvFour.setText(four);
        if (isShowEditor) {
            editor.setVisibility(View.VISIBLE);
            editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    // Index 4 is reported only by the editor row, so only listeners given to this
                    // constructor ever see it.
                    onItemClickListener.onItemClick(4);
                }
            });
        } else {
            editor.setVisibility(View.GONE);
        }
        if (isShowShare) {
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(0);
                }
            });
        } else {
            share.setVisibility(View.GONE);
        }

        if (isShowPrint) {
            print.setVisibility(View.VISIBLE);
            print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(1);
                }
            });
        } else {
            print.setVisibility(View.GONE);
        }


        if (isShowBlue) {
            blue.setVisibility(View.VISIBLE);
            blue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(2);
                }
            });
        } else {
            blue.setVisibility(View.GONE);
        }

        if (isShowDel) {
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCgPopWindow.this.dismiss();
                    onItemClickListener.onItemClick(3);
                }
            });
        } else {
            del.setVisibility(View.GONE);
        }

        /**
         *  Pop 点击外部关闭弹框
         */
        view.findViewById(R.id.fl_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCgPopWindow.this.dismiss();
            }
        });
    }


    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later the height becomes the display height minus the bottom of the
        // anchor's visible rectangle on screen. For example, a 2340-pixel display and an anchor
        // bottom at 300 give a 2040-pixel popup.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // setHeight stays on the window, so the new value also applies to later shows, and it
            // is recomputed on each call through these overrides.
            setHeight(h);
        }
        // The super call comes after the resize so that this show already uses the new height.
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is worked out from the anchor alone, and xoff and yoff do not enter the
            // calculation.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Receives the fixed row index from the click handlers on the UI thread, after the popup has
     * already been dismissed.
     */
    public interface OnItemClickListener {

        void onItemClick(int index);
    }
}
