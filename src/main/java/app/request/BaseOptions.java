/*
 * Holds request settings, including per-class transformations for Bitmap and Drawable types, built
 * up by chained setters and merged with apply. Each setter ORs a bit into fields to record what it
 * changed, and apply copies from another instance only the properties whose bits are set there.
 * When autoCloneEnabled is true, the mutators change and return a clone instead, and that clone
 * has the flag cleared. Option values live in the map inside options and transformations in their
 * own map, and clone copies both.
 */
package app.request;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.SimpleArrayMap;

import e1.c;
import e1.m_2;

import i0.e;
import i0.g;
import i0.h_2;
import i0.l_2;

import l0.k;

import s0.r_2;

public abstract class BaseOptions implements Cloneable
{
    /**
     * When true, mutators work on a clone and return it, leaving this instance unchanged.
     */
    public boolean autoCloneEnabled;
    /**
     * Bitmask of the properties set explicitly, for example 0x4 diskCacheStrategy, 0x8 priority,
     * 0x200 override size and 0x800 transformations; apply reads the other instance's mask to
     * decide what to copy.
     */
    public int fields;

    public k diskCacheStrategy = k.d;
    public com.bumptech.glide.d priority = com.bumptech.glide.d.NORMAL;

    public c transformations;
    public boolean diskCacheable = true;

    public h_2 options;

    /**
     * Both stay -1 until override sets them; apply copies them as a pair under bit 0x200.
     */
    public int overrideHeight = -1;
    public int overrideWidth = -1;

    public boolean transformationAllowed = true;
    public boolean transformationRequired;

    public e signature = d1.a_2.b;

    public Class<?> resourceClass = Object.class;

    public boolean memoryCacheable;

    public boolean locked;

    public BaseOptions()
    {
        options = new h_2();
        transformations = new c();
    }

    /**
     * Copies each property only when o's mask has its bit, so defaults that o never set do not
     * overwrite values here. Example: o built by override(100, 200) has 0x200 set, so both sizes
     * are copied and 0x200 is ORed into fields.
     */
    public BaseOptions apply(BaseOptions o)
    {
        if (autoCloneEnabled)
        {
            return clone().apply(o);
        }

        // 1048576 is 0x100000, the bit that setMemoryCacheable sets.
        if (isSet(o.fields, 1048576))
        {
            this.memoryCacheable = o.memoryCacheable;
        }
        if (isSet(o.fields, 4))
        {
            this.diskCacheStrategy = o.diskCacheStrategy;
        }
        if (isSet(o.fields, 8))
        {
            this.priority = o.priority;
        }

        // Bits 16 and 32 act as a pair: when o sets one, the other is cleared here, so after the
        // final OR only o's choice remains if o set just one.
        if (isSet(o.fields, 16))
        {
            fields &= ~0x20;
        }
        if (isSet(o.fields, 32))
        {
            fields &= ~0x10;
        }

        // The same pairing holds for bits 64 and 128.
        if (isSet(o.fields, 64))
        {
            fields &= ~0x80;
        }
        if (isSet(o.fields, 128))
        {
            fields &= ~0x40;
        }

        if (isSet(o.fields, 256))
        {
            diskCacheable = o.diskCacheable;
        }

        if (isSet(o.fields, 512))
        {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }

        if (isSet(o.fields, 1024))
        {
            signature = o.signature;
        }

        if (isSet(o.fields, 4096))
        {
            resourceClass = o.resourceClass;
        }

        // And for bits 8192 and 16384.
        if (isSet(o.fields, 8192))
        {
            fields &= ~0x4000;
        }
        if (isSet(o.fields, 16384))
        {
            fields &= ~0x2000;
        }

        if (isSet(o.fields, 131072))
        {
            transformationRequired = o.transformationRequired;
        }

        // putAll merges the maps, so o's entry wins for a class that both hold, and classes that
        // only this one has are kept.
        if (isSet(o.fields, 2048))
        {
            transformations.putAll(o.transformations);
            transformationAllowed = o.transformationAllowed;
        }

        // The OR comes after the pair-clearing steps, so those steps cannot wipe bits that o
        // itself brings.
        fields |= o.fields;
        // Option entries merge the same way, with o's value winning for a shared key.
        options.b.putAll((SimpleArrayMap) o.options.b);

        checkLocked();
        return this;
    }

    /**
     * Each setter below follows this pattern: redirect to a clone under auto-clone, write the
     * property, set its bit (8 here), then call checkLocked.
     */
    public final BaseOptions lowPriority()
    {
        if (autoCloneEnabled)
        {
            return clone().lowPriority();
        }

        this.priority = com.bumptech.glide.d.LOW;

        fields |= 8;

        checkLocked();
        return this;
    }

    public final BaseOptions diskCacheStrategy(k strategy)
    {
        if (autoCloneEnabled)
        {
            return clone().diskCacheStrategy(strategy);
        }

        this.diskCacheStrategy = strategy;

        fields |= 4;

        checkLocked();
        return this;
    }

    public final BaseOptions setResourceClass(Class<?> resourceClass)
    {
        if (autoCloneEnabled)
        {
            return clone().setResourceClass(resourceClass);
        }

        this.resourceClass = resourceClass;

        fields |= 0x1000;

        checkLocked();
        return this;
    }

    /**
     * Stores s0.m_2.c under the option key s0.m_2.g_2, then registers the transformation as
     * required; decodeWith does the same with values from the caller and does not mark it
     * required.
     */
    public final BaseOptions centerCrop(s0.h_2 transformation)
    {
        s0.m_2 strategy = s0.m_2.c;
        if (autoCloneEnabled)
        {
            return clone().centerCrop(transformation);
        }

        setOption(s0.m_2.g_2, strategy);
        return transform(transformation, true);
    }

    public final BaseOptions override(int width, int height)
    {
        if (autoCloneEnabled)
        {
            return clone().override(width, height);
        }

        this.overrideWidth = width;
        this.overrideHeight = height;

        fields |= 0x200;

        checkLocked();
        return this;
    }

    public final BaseOptions setMemoryCacheable()
    {
        if (autoCloneEnabled)
        {
            return clone().setMemoryCacheable();
        }

        memoryCacheable = true;

        fields |= 0x100000;

        checkLocked();
        return this;
    }

    public final BaseOptions decodeWith(s0.m_2 downsampler, s0.d transformation)
    {
        if (autoCloneEnabled)
        {
            return clone().decodeWith(downsampler, transformation);
        }

        setOption(s0.m_2.g_2, downsampler);
        return transform(transformation, false);
    }

    /**
     * super.clone is shallow, so options and transformations are rebuilt and refilled, which keeps
     * later puts on the copy from reaching the original; other references, such as signature, are
     * shared.
     */
    @Override
    public BaseOptions clone()
    {
        try
        {
            BaseOptions result = (BaseOptions) super.clone();
            result.options = new h_2();
            result.options.b.putAll((SimpleArrayMap) this.options.b);
            result.transformations = new c();
            result.transformations.putAll(this.transformations);
            // The copy starts unlocked and without auto-clone, so its mutators change it in place
            // and the recursion through clone stops after one step.
            result.locked = false;
            result.autoCloneEnabled = false;
            return result;
        } catch ( CloneNotSupportedException e )
        {
            throw new RuntimeException(e);
        }
    }

    public final BaseOptions signature(d1.b signature)
    {
        if (autoCloneEnabled)
        {
            return clone().signature(signature);
        }

        this.signature = signature;

        this.fields |= 0x400;

        checkLocked();
        return this;
    }

    public final BaseOptions skipDiskCache()
    {
        if (autoCloneEnabled)
        {
            return clone().skipDiskCache();
        }

        this.diskCacheable = false;

        fields |= 0x100;

        checkLocked();
        return this;
    }

    /**
     * Registers the transformation for four classes: Bitmap directly, Drawable and BitmapDrawable
     * through one shared r_2 built from m and isRequired, and w0.c through a w0.d wrapper.
     */
    public final BaseOptions transform(l_2 m, boolean isRequired)
    {
        if (autoCloneEnabled)
        {
            return clone().transform(m, isRequired);
        }

        r_2 downsampler = new r_2(m, isRequired);
        addTransformation(Bitmap.class, m, isRequired);
        addTransformation(Drawable.class, downsampler, isRequired);
        addTransformation(BitmapDrawable.class, downsampler, isRequired);
        addTransformation(w0.c.class, new w0.d(m), isRequired);
        checkLocked();
        return this;
    }

    public final BaseOptions addTransformation(
            Class<?> clazz,
            l_2 transformation,
            boolean isRequired)
    {
        if (autoCloneEnabled)
        {
            return clone().addTransformation(clazz, transformation, isRequired);
        }

        x8.b.c(transformation);

        transformations.put(clazz, transformation);

        // Example with previous fields 0: a non-required call gives 0x10800 (bits 0x800 and
        // 0x10000); a required call gives 0x30800, which adds 0x20000, the bit apply uses to copy
        // transformationRequired.
        int previousFields = fields;
        fields = 0x10800 | previousFields;
        this.transformationAllowed = false;

        if (isRequired)
        {
            fields = previousFields | 0x30800;
            this.transformationRequired = true;
        }

        checkLocked();
        return this;
    }

    /**
     * Compares the stored properties but not the fields mask, memoryCacheable,
     * transformationAllowed, locked or autoCloneEnabled, so instances reached by different setter
     * sequences can be equal.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof BaseOptions)
        {
            BaseOptions other = (BaseOptions) o;
            return Float.compare(1.0F, 1.0F) == 0
                    && diskCacheable == other.diskCacheable
                    && overrideWidth == other.overrideWidth
                    && overrideHeight == other.overrideHeight
                    && transformationRequired == other.transformationRequired
                    && diskCacheStrategy.equals(other.diskCacheStrategy)
                    && priority == other.priority
                    && options.equals(other.options)
                    && transformations.equals(other.transformations)
                    && resourceClass.equals(other.resourceClass)
                    && signature.equals(other.signature);
        }
        return false;
    }

    /**
     * Combines the same properties that equals compares through calls to m_2.e and m_2.f.
     */
    @Override
    public final int hashCode()
    {
        int hash = m_2.f(m_2.e(0, m_2.f(m_2.e(0, m_2.f(m_2.e(0, m_2.e(Float.floatToIntBits(1.0F), 17)), null)), null)),
                null);
        hash = m_2.e(diskCacheable ? 1 : 0, hash);
        hash = m_2.e(overrideHeight, hash);
        hash = m_2.e(overrideWidth, hash);
        return m_2.f(
                m_2.f(
                        m_2.f(
                                m_2.f(
                                        m_2.f(
                                                m_2.f(
                                                        m_2.f(
                                                                m_2.e(0,
                                                                        m_2.e(0,
                                                                                m_2.e(1,
                                                                                        m_2.e(transformationRequired ? 1 : 0, hash)))),
                                                                diskCacheStrategy),
                                                        priority),
                                                options),
                                        transformations),
                                resourceClass),
                        signature),
                null);
    }

    /**
     * Example: isSet(0x204, 4) is true and isSet(0x204, 8) is false.
     */
    public static boolean isSet(int fields, int flag)
    {
        return (fields & flag) != 0;
    }

    /**
     * Called at the end of the mutators; throws IllegalStateException while locked is true.
     */
    public final void checkLocked()
    {
        if (locked)
        {
            throw new IllegalStateException("You cannot modify locked T, consider clone()");
        }
    }

    /**
     * Puts the value under option in the map inside options, replacing any earlier value for that
     * key; it sets no fields bit, and apply merges every entry regardless.
     */
    public final BaseOptions setOption(g option, Object value)
    {
        if (autoCloneEnabled)
        {
            return clone().setOption(option, value);
        }

        x8.b.c(option);
        options.b.put(option, value);

        checkLocked();
        return this;
    }
}
