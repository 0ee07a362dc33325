/*
 * Wraps an ObjectPool so that acquire falls back to a Factory when the pool returns null, and
 * release resets an object before handing it back. For objects that implement Poolable, the
 * RecycleStateTracker is set to not recycled on acquire and to recycled on release, so the flag
 * shows which side of the pool the object is on. createPool uses a no-op reset for Poolable types,
 * while list pools clear each list on release.
 */
package pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pools.ObjectPool;
import pools.SimpleObjectPool;

public final class FactoryPools {
      public interface Poolable {
        RecycleStateTracker getTracker();
    }
    
    public interface Factory<T> {
        T create();
    }
    
    public interface Resetter<T> {
        void reset(T object);
    }
    
        /**
         * One stateless instance serves every element type. noOpResetter casts it unchecked, which
         * works because reset never touches its argument.
         */
        private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };
    private static <T extends Poolable> ObjectPool<T> buildPool(ObjectPool<T> pool, Factory<T> factory) {
        return wrapPool(pool, factory, noOpResetter());
    }
    
        private static <T> ObjectPool<T> wrapPool(
            ObjectPool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

       @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }
    public static <T extends Poolable> ObjectPool<T> createPool(int size, Factory<T> factory) {
        return buildPool(new SimpleObjectPool<T>(size), factory);
    }

    public static <T> ObjectPool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

        public static <T> ObjectPool<List<T>> createListPool(int size) {
        return wrapPool(new SimpleObjectPool<List<T>>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                object.clear();
            }
        });
    }
    private static final class FactoryPool<T> implements ObjectPool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final ObjectPool<T> pool;

        FactoryPool(ObjectPool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // When the wrapped pool returns null, a new object is created; the verbose log runs
            // only when that tag is loggable.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getTracker().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(T obj) {
            if (obj instanceof Poolable) {
                ((Poolable) obj).getTracker().setRecycled(true);
            }
            // The reset and the recycled flag are applied before the wrapped pool decides whether
            // to keep the object, so an object it turns away (returning false) has still been
            // cleared.
            resetter.reset(obj);
            return pool.release(obj);
        }
    }
}
