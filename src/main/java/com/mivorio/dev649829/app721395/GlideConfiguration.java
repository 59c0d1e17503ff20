package com.mivorio.dev649829.app721395;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a
{

	@Override
	public void a(f_2 builder) {
		// Requests ARGB_8888 decoding, four bytes per pixel.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
	
}
