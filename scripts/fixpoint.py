"""Developer tool: finds the largest set of sources that compiles together and rewrites
not-built.txt as every other source. Starts from the files built now plus the candidates given
(paths, or @list files), then drops every file kotlinc reports an error in, until none is left.
Usage: python3 scripts/fixpoint.py [CANDIDATE | @LIST ...]"""
import os, re, subprocess, sys, tempfile

root = 'src/main/java'
every = sorted(os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith(('.kt', '.java')))
not_built = {os.path.join(root, l.strip()) for l in open('not-built.txt') if l.strip() and not l.startswith('#')}
cand = {p for p in every if p not in not_built}
for a in sys.argv[1:]:
    for p in (open(a[1:]).read().split() if a.startswith('@') else [a]):
        if os.path.exists(p): cand.add(os.path.normpath(p))
rnd = 0
while True:
    rnd += 1
    lst = tempfile.NamedTemporaryFile('w', delete=False, suffix='.txt')
    lst.write('\n'.join(sorted(cand)) + '\n'); lst.close()
    shims, classes = tempfile.mkdtemp(), tempfile.mkdtemp()
    r = subprocess.run(['bash', 'scripts/kc.sh', '-d', classes, '@' + lst.name], capture_output=True, text=True,
                       env=dict(os.environ, KC_ONLY='1', KC_SHIMS=shims))
    out = r.stdout + r.stderr
    # an error in a Hilt shim is an error of the class it stands under
    shim_of = dict(l.rstrip('\n').split('\t') for l in open(os.path.join(shims, 'map.txt'))) if os.path.exists(os.path.join(shims, 'map.txt')) else {}
    for shim, source in shim_of.items():
        out = out.replace(shim + ':', source + ':')
    bad = {os.path.normpath(m) for m in re.findall(r'^((?:/[^:]*/)?src/main/java/[^:]+):\d+:\d+: error', out, re.M)}
    bad = {os.path.relpath(b) if b.startswith('/') else b for b in bad}
    bad &= cand
    if not bad and r.returncode != 0 and 'error:' in out:
        print(out[-3000:]); sys.exit(1)
    if not bad:
        # kotlinc only reads the Java sources: javac checks them against what kotlinc built
        java = sorted(p for p in cand if p.endswith('.java'))
        if java:
            cp = ':'.join([classes] + [open(f'target/tools/cp-{s}.txt').read().strip() for s in ('compile', 'provided')])
            gen = [os.path.join(d, f) for g in ('target/generated-sources/r', 'target/generated-sources/binding')
                   for d, _, fs in os.walk(g) for f in fs if f.endswith('.java')]
            j = subprocess.run(['javac', '-proc:none', '-nowarn', '-d', tempfile.mkdtemp(), '-cp', cp] + java + gen,
                               capture_output=True, text=True)
            bad = {os.path.normpath(m) for m in re.findall(r'^(src/main/java/[^:]+\.java):\d+: error', j.stdout + j.stderr, re.M)} & cand
            out += j.stdout + j.stderr
    print(f'round {rnd}: {len(cand)} files, {len(bad)} with errors', flush=True)
    with open('target/fixpoint.log', 'a') as log:
        log.write(f'round {rnd}\n' + ''.join(l + '\n' for l in out.splitlines() if ': error:' in l or re.match(r'^src/main/java/[^:]+\.java:\d+: error', l)))
    if not bad:
        break
    cand -= bad
with open('not-built.txt', 'w') as f:
    f.write('\n'.join(os.path.relpath(p, root) for p in every if p not in cand) + '\n')
print(f'built: {len(cand)}, not built: {len(every) - len(cand)}')
