package org.a.a;

import java.io.Serializable;

import org.a.a.a.c;

/**
 * {@link q} implementation that can be modified.
 */
public final class m extends c implements Serializable, Cloneable, n {

	/**
	 * The mode selecting how new values are adjusted, by default none.
	 */
	private int d;
	/**
	 * The field used to adjust new values.
	 */
	private c_2 c;
	
  public m() {
  }

  public m(f zone) {
		super(zone);
	}

  /**
   * Sets the milliseconds after adjusting them according to the mode, if any.
   * 
   * @param instant  the milliseconds to set
   */
  @Override
  public void a(long instant) {
    // When d is 0 or outside 1 to 5, the instant is stored unchanged. Modes 1 to 5 pass it through
    // c first, so c must be set whenever d is in that range.
    switch (d) {
      case 1:
        instant = c.d(instant);
        break;
      case 2:
        instant = c.e(instant);
        break;
      case 3:
        instant = c.f(instant);
        break;
      case 4:
        instant = c.g(instant);
        break;
      case 5:
        instant = c.h(instant);
        break;
      default:
        break;
    }
    super.a(instant);
  }

  /**
   * Clones this instance.
   *
   * @return a clone of this instance
   */
  @Override
  public Object clone() {
    try {
      // The class implements Cloneable, so this call is expected to succeed. The checked exception
      // is rethrown as an error so callers need no throws clause.
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new InternalError("Clone error");   // Error is not declared
    }
  }

	/**
	 * Property of a field bound to an instance of this class.
	 */
	public static final class a_2 extends org.a.a.c.a_2 {
		public c_2 b;
		public m a;
		
		public a_2(m mutableTime, c_2 c) {
			super();
			this.a = mutableTime;
			this.b = c;
		}
		
		@Override
		public c_2 a() {
			return this.b;
		}

		@Override
		protected long b() {
			return this.a.a;
		}

		@Override
		protected org.a.a.a_2 c() {
			return this.a.b;
		}
	}
}
