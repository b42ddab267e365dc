/*
 * Navbar pager screen that shows one article list per subsection in a ViewPager. newInstance
 * stores the template type in the argument bundle, recoverBundle reads it back, and onCreateView
 * inflates the pager layout into the content view, attaches an ArticlesListPagerAdapter built with
 * the child fragment manager, section id and template type, and starts the pager behaviour.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListPagerAdapter;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

public class ArticleListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = ArticleListPagerFragment.class.getSimpleName();
    private TemplateType mTemplateType;

    public static ArticleListPagerFragment newInstance(String pageTitle, int sectionIndex, TemplateType templateType) {
        ArticleListPagerFragment fragment = new ArticleListPagerFragment();

        Bundle args = fragment.createBundle(pageTitle, sectionIndex);
        args.putSerializable("templateType", templateType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);
        // A failed read is only logged, leaving mTemplateType null if it was never set, and that
        // value goes to the pager adapter.
        try {
            if (args != null) {
                mTemplateType = (TemplateType) args.getSerializable("templateType");
            }
        } catch (Exception e) {
            GBLog.d(TAG, "Failed to recover bundle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        GBLog.i(TAG, "onCreateView");

        // With attachToRoot true the layout is added as a child of the content view, and the pager
        // is then found from the root view returned by the superclass.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        setPager((ViewPager) view.findViewById(R.id.multicat_pager));
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        GBFragmentStatePagerAdapter adapter = new ArticlesListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);

        // getPager returns the pager stored by setPager above, so setPager must run first.
        getPager().setAdapter(adapter);
        initPagerBehaviour();

        // Whenever the adapter creates a child fragment, the navbar's scroll offset for that
        // subsection index is reset to 0. The observer is tied to this fragment's view lifecycle.
        adapter.getCreatedFragmentIndexLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer i) {
                mNavbar.updateSubsectionScrolledY(i, 0);
            }
        });

        return view;
    }

}
