package v4;

public interface NoArgFunction {
    Object invoke() throws Exception;
}
