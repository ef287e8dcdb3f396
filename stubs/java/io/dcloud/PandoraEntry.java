// Stand-in for the DCloud HTML5+ SDK: the launch Activity of the page runtime (extra "__splash_view__"
// is accepted and ignored: there is no splash). It is the same screen as PandoraEntryActivity.
package io.dcloud;

public class PandoraEntry extends PandoraEntryActivity {
}
