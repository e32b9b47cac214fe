/*
 * Glide transformation that returns the resource unchanged whatever the requested size, exposed as
 * one shared instance.
 */
package data.transform;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation implements Transformation
{
	public static final IdentityTransformation instance = new IdentityTransformation();

	@Override
	public Resource transform(Context context, Resource resource,
												int outWidth, int outHeight)
	{
		return resource;
	}

	/**
	 * Adds nothing to the disk cache key, since the output is the input itself.
	 */
	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {}
}
