package resto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/**
 * Service locator: one lazily created instance per registered class, kept for the life of the class loader.
 */
public final class RSL {

    private static final Map<Class<?>, Supplier<?>> SUPPLIERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private RSL() {
    }

    public static <T> void register(Class<T> clazz, Supplier<? extends T> supplier) {
        SUPPLIERS.put(clazz, supplier);
    }

    /**
     * Suppliers may call get for their own dependencies, so creation holds a reentrant lock rather than
     * using computeIfAbsent.
     */
    @Nullable
    public static <T> T get(Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            synchronized (RSL.class) {
                instance = INSTANCES.get(clazz);
                Supplier<?> supplier = SUPPLIERS.get(clazz);
                if (instance == null && supplier != null) {
                    instance = supplier.get();
                    if (instance != null) {
                        INSTANCES.put(clazz, instance);
                    }
                }
            }
        }
        return clazz.cast(instance);
    }
}
