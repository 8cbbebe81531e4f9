// Stand-in for Fast Android Networking's request priority (Priority; not served here).
package e.a.b;

public enum e_2 {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
