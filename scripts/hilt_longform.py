"""Developer tool, run once over the sources: Hilt has no Gradle plugin here, so each
`@AndroidEntryPoint class X : B()` (and `@HiltAndroidApp`) is turned into Hilt's long form
`@AndroidEntryPoint(B::class) class X : Hilt_X()`, changing only the annotation and header."""
import os, re, sys
pat = re.compile(r'@(AndroidEntryPoint|HiltAndroidApp)(\s*\n(?:\s*@[\w.]+(?:\([^)]*\))?\s*\n)*\s*(?:(?:public|internal|abstract|open)\s+)*class\s+(\w+)(?:\s*@Inject\s+constructor\(\))?\s*:\s*)([\w.]+)\(\)')
for root in sys.argv[1:]:
    for d, _, fs in os.walk(root):
        for f in fs:
            if not f.endswith('.kt'): continue
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8').read()
            t = pat.sub(lambda m: f'@{m.group(1)}({m.group(4)}::class){m.group(2)}Hilt_{m.group(3)}()' if not m.group(4).startswith('Hilt_') else m.group(0), s)
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)
                print(p)
