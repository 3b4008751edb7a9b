package app.data;

import java.util.List;

public final class Payload {


    public String title;

    public List items;

}
