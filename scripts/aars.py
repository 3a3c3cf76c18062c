"""Puts every AAR of the build's dependency graph on Maven's class path: fetches each AAR with a
throw-away pom (no extension) and writes A-V.jar beside A-V.aar (classes.jar plus libs/*.jar, or an
empty jar), which the aar-handler extension then resolves. Also unpacks each AAR's res/ and R.txt
into target/tools/aar for aapt and the R classes."""
import os, re, subprocess, sys, zipfile, io, shutil

repo, tools = sys.argv[1], sys.argv[2]
root = os.getcwd()
aar_dir = os.path.join(tools, 'aar')
os.makedirs(aar_dir, exist_ok=True)

def mvn(*args, pom='scripts/tools-pom.xml', check=True):
    r = subprocess.run(['mvn', '-B', '-q', '-f', pom] + list(args), capture_output=True, text=True)
    if check and r.returncode != 0:
        sys.stdout.write(r.stdout[-5000:]); sys.stderr.write(r.stderr[-5000:])
        raise SystemExit('mvn failed: ' + ' '.join(args))
    return r

def path(g, a, v, ext):
    return os.path.join(repo, *g.split('.'), a, v, f'{a}-{v}.{ext}')

def throwaway(coords, name):
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                   for g, a, v in coords)
    p = os.path.join(tools, name)
    with open(p, 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>local.aar</groupId><artifactId>fetch</artifactId><version>1</version>'
                '<build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version></plugin></plugins></build>'
                f'<dependencies>{deps}</dependencies></project>')
    return p

def to_jar(g, a, v, target=None, aar=None):
    aar = aar or path(g, a, v, 'aar')
    jar = target or path(g, a, v, 'jar')
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        out = io.BytesIO()
        seen = set()
        with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as o:
            for inner in ['classes.jar'] + sorted(n for n in names if n.startswith('libs/') and n.endswith('.jar')):
                if inner not in names: continue
                with zipfile.ZipFile(io.BytesIO(z.read(inner))) as ij:
                    for e in ij.infolist():
                        if e.filename in seen or e.is_dir(): continue
                        seen.add(e.filename)
                        o.writestr(e.filename, ij.read(e.filename))
        with open(jar, 'wb') as f: f.write(out.getvalue())
        # resources and R.txt for aapt / R classes
        dest = os.path.join(aar_dir, f'{g}__{a}')
        if not os.path.isdir(dest):
            os.makedirs(dest)
            for n in names:
                if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml'):
                    if n.endswith('/'): continue
                    fp = os.path.join(dest, n); os.makedirs(os.path.dirname(fp), exist_ok=True)
                    with open(fp, 'wb') as f: f.write(z.read(n))

# maps-compose(-utils): their POMs import a compose BOM that the registry doesn't serve, so Maven can't read
# them: fetch the AARs alone through a scratch local repository in which those BOMs are empty POMs,
# and put their classes on the class path as scope system.
sysdir = os.path.join(tools, 'sys'); os.makedirs(sysdir, exist_ok=True)
system = [('com.google.maps.android', 'maps-compose', '4.3.3'), ('com.google.maps.android', 'maps-compose-utils', '4.3.0')]
if not all(os.path.exists(os.path.join(sysdir, f'{a}-{v}.jar')) for g, a, v in system):
    import tempfile
    scratch = tempfile.mkdtemp()
    for bv in ('2024.01.00', '2023.09.01'):
        bom = os.path.join(scratch, 'androidx', 'compose', 'compose-bom', bv)
        os.makedirs(bom)
        with open(os.path.join(bom, f'compose-bom-{bv}.pom'), 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>androidx.compose</groupId>'
                    f'<artifactId>compose-bom</artifactId><version>{bv}</version><packaging>pom</packaging></project>')
    for g, a, v in system:
        mvn(f'-Dmaven.repo.local={scratch}', 'dependency:copy', f'-Dartifact={g}:{a}:{v}:aar', f'-DoutputDirectory={scratch}')
        to_jar(g, a, v, os.path.join(sysdir, f'{a}-{v}.jar'), os.path.join(scratch, f'{a}-{v}.aar'))
    shutil.rmtree(scratch)

done = set()
for rnd in range(6):
    out = os.path.join(root, tools, 'collect.txt')
    r = mvn('dependency:collect', f'-DoutputFile={out}', '-DincludeScope=test', pom='pom.xml', check=False)
    coords = set()
    if os.path.exists(out):
        for line in open(out):
            m = re.match(r'\s+([^:\s]+):([^:\s]+):([^:\s]+):(?:[^:\s]+:)?([^:\s]+):(compile|provided|runtime|test|system)', line)
            if m and m.group(5) != 'system': coords.add((m.group(1), m.group(2), m.group(4)))
    if r.returncode != 0 and not coords:
        sys.stdout.write(r.stdout[-5000:]); raise SystemExit('collect failed')
    need = []
    for g, a, v in sorted(coords):
        if (g, a, v) in done or g == 'local.aar': continue
        pom = path(g, a, v, 'pom')
        if not os.path.exists(pom): continue
        text = open(pom, encoding='utf-8', errors='replace').read()
        if re.search(r'<packaging>\s*aar\s*</packaging>', text) or (os.path.exists(path(g, a, v, 'aar')) and not os.path.exists(path(g, a, v, 'jar'))):
            if not os.path.exists(path(g, a, v, 'jar')) or not os.path.isdir(os.path.join(aar_dir, f'{g}__{a}')):
                need.append((g, a, v))
            done.add((g, a, v))
    if not need and r.returncode == 0: break
    missing = [c for c in need if not os.path.exists(path(*c, 'aar'))]
    if missing: mvn('dependency:resolve', pom=throwaway(missing, 'fetch.xml'))
    for c in need: to_jar(*c)
    print(f'aars: round {rnd}: {len(need)} converted', flush=True)
