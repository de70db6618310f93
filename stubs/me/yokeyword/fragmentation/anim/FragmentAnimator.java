// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served by any registry): the
// animations of fragment transactions. The project only hands it around; this one holds none.
package me.yokeyword.fragmentation.anim;

/**
 * Fragmentation's holds enter/exit animation ids; this is empty.
 */
public class FragmentAnimator {
}
