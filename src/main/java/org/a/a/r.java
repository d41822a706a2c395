package org.a.a;

final class r extends f {
	
	static final f c;
	
	public r() {
		super("UTC");
	}

	@Override
	public String a(long instant) {
		return "UTC";
	}

	@Override
	public int c(long instant) {
		return 0;
	}

	@Override
	public int e(long instant) {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof r);
	}

	@Override
	public int hashCode() {
		return b_3.hashCode();
	}

	@Override
	public long h(long instant) {
		return instant;
	}

	@Override
	public long g(long instant) {
		return instant;
	}

	@Override
	public int b(long instant) {
		return 0;
	}

	@Override
	public boolean d() {
		return true;
	}
	
	static {
		c = new r();
	}
	
}
