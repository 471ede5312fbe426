/*
 * Shows one news column's articles. onViewCreated builds the list and its adapter and then calls
 * load, which checks the network, shows or hides the no-network view, and asks HomBiz for column
 * globalId's articles with the arguments 0 and 20. A reply with articles replaces the adapter's
 * list, and tv_reload runs load again. The top line shows only when the isShowTopLine argument is
 * true.
 */
package com.android.jsbcmasterapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsListAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.NetTools;

/**
 * A news column (a tab whose nodeType is above 0): the articles of column "globalId" in a list;
 * without network the no-network view, whose reload tries again. "isShowTopLine" shows a line
 * above the list.
 */
public class CommonTabFragment extends BaseFragment {
    public NewsListAdapter adapter;
    private View ll_no_net;

    @Override
    protected int getLayoutId() {
        return Res.getLayoutID("common_tab_fragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the top line stays hidden.
        view.findViewById(Res.getWidgetID("top_line")).setVisibility(
                getArguments() != null && getArguments().getBoolean("isShowTopLine") ? View.VISIBLE : View.GONE);
        RecyclerView list = view.findViewById(Res.getWidgetID("recyclerview"));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewsListAdapter(getActivity());
        list.setAdapter(adapter);
        ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
        view.findViewById(Res.getWidgetID("tv_reload")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
    }

    private void load() {
        // Without network no request is made, and the rows already shown stay as they are.
        if (!NetTools.getInstance().hasNet(getActivity())) {
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        }
        ll_no_net.setVisibility(View.GONE);
        // Missing arguments, or a missing globalId, request column 0.
        String globalId = String.valueOf(getArguments() == null ? 0 : getArguments().getInt("globalId"));
        HomBiz.getInstance().obtainNavNews(getActivity(), globalId, 0, 20, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String msg, NavChildBean data) {
                // isAdded drops a reply that arrives after the fragment has left its activity; a
                // null result or a null article list leaves the old rows shown, with no message.
                if (data != null && data.articles != null && isAdded()) {
                    adapter.list = data.articles;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
