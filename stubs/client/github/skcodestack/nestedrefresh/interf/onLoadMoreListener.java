/*
 * Stand-in for github.skcodestack.nestedrefresh (a pull-to-refresh / load-more layout, not served):
 * the listener NestedRefreshLoadMoreLayout calls when the list is pulled past its end.
 */
package github.skcodestack.nestedrefresh.interf;

public interface onLoadMoreListener {
    void onLoadMore();
}
