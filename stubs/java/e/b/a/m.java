// Stand-in for the HTTP download manager's request priority (not served here).
package e.b.a;

public enum m {
    LOW, NORMAL, HIGH
}
