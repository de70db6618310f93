// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): marks a
// support Fragment that SupportActivityDelegate can load and SupportHelper can find.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
