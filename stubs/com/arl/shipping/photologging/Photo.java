// Stand-in for ARL photo logging's Photo: a stored photo.
package com.arl.shipping.photologging;

public class Photo {
    private final String id;
    private final String path;

    public Photo(String id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
