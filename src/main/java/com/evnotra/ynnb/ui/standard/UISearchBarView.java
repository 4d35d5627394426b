/*
 * Builds a search bar made of an EditText, a clear icon and a search text button. An optional hint
 * is read from UISearchBarViewAttr. A TextWatcher keeps the clear icon visible only while there is
 * text, and tapping the icon empties the field, which triggers the watcher again and hides it. The
 * setters return this so calls can be chained, and getSearchContent and setSearchContent read and
 * write the query.
 */
package com.evnotra.ynnb.ui.standard;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;

public class UISearchBarView extends LinearLayout {
    /**
     * Kept from the constructor but not used by the code here.
     */
    private Context context;
    private RelativeLayout rlRoot;
    private EditText etUISearchText;
    private ImageView ivDelIcon;
    private TextView tvSearch;
    public UISearchBarView(Context context) {
        super(context);
        this.context=context;
        inflate(context , R.layout.ui_top_search_bar , this);
        init(null, 0);
    }

    public UISearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        inflate(context, R.layout.ui_top_search_bar, this);
        init(attrs, 0);
    }

    public UISearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        inflate(context , R.layout.ui_top_search_bar , this);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        rlRoot=(RelativeLayout)findViewById(R.id.rl_root);
        ivDelIcon=(ImageView)findViewById(R.id.iv_del_icon);
        etUISearchText=(EditText)findViewById(R.id.et_ui_search_text);
        tvSearch=(TextView)findViewById(R.id.tv_search);

        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.UISearchBarViewAttr);
            // The hint is read from index 0 of the styleable and applied only when
            // BaseUtil.isEmpty rejects it, so otherwise the layout's own hint stays.
            String NHint = typedArray.getString(0);
            if (!BaseUtil.isEmpty(NHint)){
                etUISearchText.setHint(NHint);
            }
            // Release the typed array.
            typedArray.recycle();
        }

        ivDelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which then hides this icon.
                etUISearchText.setText("");
            }
        });

        etUISearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, deleting the last character leaves a length of 0, so the icon
                // becomes INVISIBLE and keeps its space. Typing one character makes it VISIBLE
                // again.
                if(etUISearchText.length()<1){
                    ivDelIcon.setVisibility(INVISIBLE);
                }else {
                    ivDelIcon.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * The argument goes to setBackgroundColor, so it is read as a packed color value.
     */
    public UISearchBarView setBarBackgroundColor(int bgId){
        rlRoot.setBackgroundColor(bgId);
        return this;
    }


    public UISearchBarView setSearchBtnColor(int color){
        tvSearch.setTextColor(color);
        return this;
    }

    /**
     * The search button has no default action, so nothing happens on tap until a listener is set
     * here.
     */
    public UISearchBarView setSearchBtnListener(OnClickListener listen){
        tvSearch.setOnClickListener(listen);
        return this;
    }

    public String getSearchContent(){
        String content=etUISearchText.getText().toString();
        // Returns the typed text, or a fresh empty string when BaseUtil.isEmpty rejects it.
        if(BaseUtil.isEmpty(content)){
            content="";
        }

        return content;
    }

    public void setSearchContent(String content){
        // Null or empty input is ignored, so this cannot clear the field. Clearing happens through
        // the delete icon.
        if(!BaseUtil.isEmpty(content)){
            etUISearchText.setText(content);
        }
    }

    public TextView getSearchBtn(){
        return tvSearch;
    }
}
