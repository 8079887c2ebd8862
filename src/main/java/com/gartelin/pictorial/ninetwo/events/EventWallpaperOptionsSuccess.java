/*
 * Reports a successful wallpaper option as an int option and a user id, both replaceable through
 * setters.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventWallpaperOptionsSuccess {
    private int userId;
    private int option;

    /**
     * Takes the option first and the user id second, the reverse of the order the fields are
     * declared in.
     */
    public EventWallpaperOptionsSuccess(int option, int userId) {
        this.option = option;
        this.userId = userId;
    }

    public int getOption() {
        return option;
    }

    public int getUserId() {
        return userId;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
