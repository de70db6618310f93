/*
 * Carries two separate Live lists, one for lives and one for banners; each is stored by reference,
 * and either may be null.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Live;
import java.util.List;

public class LiveListEvent {

    private List<Live> lives;
    private List<Live> banners;

    public LiveListEvent(List<Live> lives, List<Live> banners) {
        this.lives = lives;
        this.banners = banners;
    }

    public List<Live> getLives() {
        return lives;
    }

    public List<Live> getBanners() {
        return banners;
    }
}
