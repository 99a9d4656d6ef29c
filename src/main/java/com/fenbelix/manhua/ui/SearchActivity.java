/*
 * Screen that searches comics by keyword and shows the results in a three-column staggered grid. A
 * search can start from a "keyword" intent extra, from the keyboard's search or Enter key, or from
 * the search button. Each search shows a progress dialog and hands the text to the presenter,
 * which reports back through getSearchComicSuccess or getError. Both callbacks close the dialog
 * and hide the keyboard. A successful result replaces mList, and item taps read from that same
 * list to open the comic's detail screen.
 */
package com.fenbelix.manhua.ui;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.CategoryComicRvAdapter;
import com.fenbelix.manhua.base.BaseToolbarActivity;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constract.GetSearchComicConstract;
import com.fenbelix.manhua.listener.OnClickRecyclerViewListener;
import com.fenbelix.manhua.presenter.GetSearchComicPresenterImpl;
import com.fenbelix.manhua.utils.ProgressDialogUtil;
import com.fenbelix.manhua.view.EditTextWithDel;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseToolbarActivity implements GetSearchComicConstract.View {

    @BindView(R.id.et_search)
    EditTextWithDel mEtSearch;
    @BindView(R.id.ib_search)
    ImageButton mIbSearch;
    @BindView(R.id.rv_search)
    RecyclerView mRvSearch;
    /**
     * The adapter is created in initData, so initView, which attaches it to the grid, relies on
     * initData having run first.
     */
    private CategoryComicRvAdapter mAdapter;
    /**
     * Holds the list the adapter currently shows; tap positions index into it, so it must be
     * replaced together with the adapter's data.
     */
    private List<ComicBeen> mList;
    private GetSearchComicConstract.Presenter mPresenter;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        try {
            mList = new ArrayList<>();
            mAdapter = new CategoryComicRvAdapter();
            // Starting with an empty list makes the grid show nothing until a search returns.
            mAdapter.updateData(mList);
            mPresenter = new GetSearchComicPresenterImpl(this);
            String keyword = getIntent().getStringExtra("keyword");
            // A keyword passed in by the caller fills the box and is searched at once; an absent
            // or empty extra leaves the screen idle until the user searches.
            if (!TextUtils.isEmpty(keyword)) {
                ProgressDialogUtil.showDefaultDialog(this);
                mEtSearch.setText(keyword);
                mPresenter.getSearchComic(mEtSearch.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle("搜索");
        // Three columns scrolling vertically; the staggered layout lets items of differing heights
        // pack without row gaps.
        mRvSearch.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRvSearch.setItemAnimator(new DefaultItemAnimator());
        mRvSearch.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        /**
         * 编辑框的回车事件
         */
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //当actionId == IME_ACTION_SEARCH时触发
                //或者event.getKeyCode == ENTER时也触发
                //注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //处理事件
                    if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        // Blank text never reaches the presenter; the user gets a prompt instead.
                        showToast(getString(R.string.qingshurusousuoguanjianzi_name));
                    } else {
                        ProgressDialogUtil.showDefaultDialog(SearchActivity.this);
                        mPresenter.getSearchComic(mEtSearch.getText().toString());
                    }
                    // Returning true consumes the key so the editor does not act on it further;
                    // other actions fall through with false.
                    return true;
                }
                return false;
            }
        });
        mAdapter.setOnRecyclerViewListener(new OnClickRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchActivity.this, ComicItemActivity.class);
                // The whole item is passed along with its id as the detail URL and its title, all
                // read from mList at the tapped position.
                intent.putExtra("comicBeen", mList.get(position));
                intent.putExtra("comicItemUrl", mList.get(position).getId());
                intent.putExtra("comicItemTitle", mList.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
    }


    /**
     * Runs the same blank check and search as the keyboard's search action, but from the search
     * button.
     */
    @OnClick(R.id.ib_search)
    public void onViewClicked() {
        if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
            showToast(getString(R.string.qingshurusousuoguanjianzi_name));
        } else {
            ProgressDialogUtil.showDefaultDialog(SearchActivity.this);
            mPresenter.getSearchComic(mEtSearch.getText().toString());
        }
    }

    @Override
    public void getSearchComicSuccess(List<ComicBeen> list) {
        // The keyboard is hidden before the results are shown so it does not cover the grid.
        hideSoftInput();
        ProgressDialogUtil.dismiss();
        // The presenter's list replaces the old one rather than being appended, so each search
        // shows only its own results.
        mList = list;
        mAdapter.updateData(mList);
    }

    @Override
    public void getError(String msg) {
        // The failure path mirrors success: close the dialog and keyboard, then show the
        // presenter's message as a toast.
        ProgressDialogUtil.dismiss();
        hideSoftInput();
        showToast(msg);
    }
}
