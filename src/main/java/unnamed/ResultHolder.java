package unnamed;

public class ResultHolder {
    public Object result;
}
