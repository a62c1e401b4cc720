/*
 * Serializable holder for one crash description string, set and read through its accessors.
 */
package net.hockeyapp.android.crash;

import java.io.Serializable;

public class CrashDetails implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }
}
