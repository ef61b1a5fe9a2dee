/*
 * Stand-in for github.skcodestack.nestedrefresh (a pull-to-refresh / load-more layout, not served):
 * the listener NestedRefreshLoadMoreLayout calls when a refresh starts.
 */
package github.skcodestack.nestedrefresh.interf;

public interface onRefreshListener {
    void onRefresh();
}
