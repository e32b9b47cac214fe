package app.screens;

/**
 * Posted on a tab pager once it is laid out: brings the pager back to the page the screen
 * recorded (PlaceListFragment.pageIndex or ReportFragment.currentTab), so a rebuilt adapter does
 * not reset the user to the first tab. The report tabs also get that page's colours.
 */
public final class PagerRestoreTask implements Runnable {
    public final BaseFragment owner;

    public PagerRestoreTask(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner instanceof ReportFragment) {
            ReportFragment report = (ReportFragment) owner;
            report.viewPager.setCurrentItem(report.currentTab);
            // onPageSelected does not run for the page already shown, so its colours are set here.
            ReportFragment.applyTabColors(report, report.currentTab);
        } else {
            PlaceListFragment places = (PlaceListFragment) owner;
            places.viewPager.setCurrentItem(places.pageIndex);
        }
    }
}
