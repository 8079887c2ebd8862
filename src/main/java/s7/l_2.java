package s7;

/**
 * A function of one argument: Kotlin's Function1 under an R8 name (raw).
 */
public interface l_2 extends kotlin.jvm.functions.Function1 {
}
