"""Developer tool: the static closure of source files reached from the given ones (imports that
name a class of the tree, and same-package names). Usage: closure.py FILE... > list"""
import os, re, sys, collections
root = 'src/main/java'
by_fqn, by_pkg = {}, collections.defaultdict(dict)
texts = {}
for d, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith(('.kt', '.java')): continue
        p = os.path.join(d, f); s = open(p, errors='replace').read(); texts[p] = s
        m = re.search(r'^package\s+([\w.]+)', s, re.M); pkg = m.group(1) if m else ''
        names = set(re.findall(r'^\s*(?:[\w@()". ]*\s)?(?:class|object|interface|typealias)\s+(\w+)', s, re.M))
        names |= set(re.findall(r'^\s*(?:[\w@()". ]*\s)?fun\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)\s*\(', s, re.M))
        names |= set(re.findall(r'^(?:[\w@ ]*\s)?(?:val|var)\s+(?:[\w.<>?, ]+\.)?(\w+)', s, re.M))
        names.add(os.path.splitext(f)[0].split('.')[0])
        for n in names:
            by_fqn.setdefault(f'{pkg}.{n}', set()).add(p)
            by_pkg[pkg].setdefault(n, set()).add(p)
def pkg_of(p):
    m = re.search(r'^package\s+([\w.]+)', texts[p], re.M); return m.group(1) if m else ''
seen, todo = set(), [os.path.normpath(a) for a in sys.argv[1:]]
while todo:
    p = todo.pop()
    if p in seen or p not in texts: continue
    seen.add(p); s = texts[p]
    for imp in re.findall(r'^import\s+([\w.]+)', s, re.M):
        todo.extend(by_fqn.get(imp, ()))
    words = set(re.findall(r'\b[A-Za-z_]\w*\b', re.sub(r'^import .*$', '', s, flags=re.M)))
    for n, ps in by_pkg[pkg_of(p)].items():
        if n in words: todo.extend(ps)
print('\n'.join(sorted(seen)))
